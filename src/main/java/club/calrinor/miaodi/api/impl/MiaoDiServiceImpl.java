/*
 * Sends form-encoded requests to the MiaoDi API and checks the JSON replies. Each request starts
 * from the signed common parameters built by the config, so setConfig must be called before any
 * query or send. The endpoint path is appended to BASE_URL, and a respCode of 00000 counts as
 * success; any other reply is raised as an Exception carrying the returned JSON.
 */
package club.calrinor.miaodi.api.impl;

import club.calrinor.miaodi.api.MiaoDiService;
import club.calrinor.miaodi.config.MiaoDiConfig;
import club.calrinor.miaodi.domain.AccountInfo;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 秒滴接口实现类
 */
public class MiaoDiServiceImpl implements MiaoDiService {
    /**
     * Success code that is compared against the respCode field of every reply.
     */
    private static final String SUCCESS = "00000";
    private static final String RESP_CODE = "respCode";
    /**
     * Supplies credentials and the signed common parameters. It is null until setConfig runs, so
     * calling either API method before then throws a NullPointerException.
     */
    protected MiaoDiConfig miaoDiConfig;


    @Override
    public void setConfig(MiaoDiConfig miaoDiConfig) {
        this.miaoDiConfig = miaoDiConfig;
    }

    @Override
    public MiaoDiConfig getConfig() {
        return this.miaoDiConfig;
    }

    @Override
    public AccountInfo queryAccountInfo() throws Exception {
        Map<String, Object> commonParam = miaoDiConfig.createCommonParam();
        String result = HttpUtil.post(BASE_URL + QUERY_ACCOUNTINFO, commonParam);
        JSONObject resultObject = JSONUtil.parseObj(result);
        if (result == null) {
            throw new Exception("开发者账号信息查询失败,无返回数据");
        }
        // On success, the JSON fields are mapped by name onto AccountInfo.
        if (SUCCESS.equals(resultObject.getStr(RESP_CODE))) {
            return resultObject.toBean(AccountInfo.class);
        }
        throw new Exception("开发者账号信息查询失败，返回数据：" + resultObject);
    }

    @Override
    public void industrySMSFoTemplateId(String templateId, String param, String mobile) throws Exception {
        if (StrUtil.isBlank(templateId)) {
            throw new Exception("模板ID不能为空");
        }

        if (StrUtil.isBlank(param)) {
            throw new Exception("短信内容不能为空");
        }

        if (StrUtil.isBlank(mobile)) {
            throw new Exception("手机号码不能为空");
        }

        // All blank checks run before any network call, so invalid input never reaches the API.
        if (!isPhone(mobile)) {
            throw new Exception("手机号码不正确");
        }

        // A fresh map is built on each call, so templateid, param and to are added to this request
        // only, next to accountSid, timestamp, sig and respDataType.
        Map<String, Object> requestParam = miaoDiConfig.createCommonParam();
        requestParam.put("templateid", templateId);
        requestParam.put("param", param);
        requestParam.put("to", mobile);
        String result = HttpUtil.post(BASE_URL + INDUSTRY_SMS, requestParam);
        JSONObject resultObject = JSONUtil.parseObj(result);
        if (result == null) {
            throw new Exception("短信发送失败,无返回数据");
        }
        if (!SUCCESS.equals(resultObject.getStr(RESP_CODE))) {
            throw new Exception("短信发送失败，返回数据：" + resultObject);
        }
    }

    /**
     * 校验手机号码
     *
     * @param phone 手机号
     * @return 是否为合法手机号码
     */
    public static boolean isPhone(String phone) {
        String regex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|" +
                "(18[0-9])|(19[89]))\\d{8}$";
        int phoneLength = 11;
        // Length is checked first, so the regex only sees 11-character input. For example,
        // 13812345678 passes: 138 matches 13[0-9], followed by eight digits.
        if (phone.length() != phoneLength) {
            return false;
        }
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
