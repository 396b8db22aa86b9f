package club.calrinor.miaodi.api;

import club.calrinor.miaodi.config.MiaoDiConfig;
import club.calrinor.miaodi.domain.AccountInfo;

/**
 * 秒滴接口
 */
public interface MiaoDiService {
    /**
     * API 域名，可由系统属性 miaodi.baseUrl 指定
     */
    static final String BASE_URL = System.getProperty("miaodi.baseUrl", "https://api.miaodiyun.com/20150822/");
    /**
     * 开发者账号信息查询 地址
     */
    static final String QUERY_ACCOUNTINFO = "query/accountInfo";
    /**
     * 工信通道模版短信 URL
     */
    String INDUSTRY_SMS = "industrySMS/sendSMS";
    /**
     * 工信通道验证码短信
     */
    String AFFMARK_SMS = "affMarkSMS/sendSMS";
    /**
     * 工信通道语音验证码
     */
    String VOICE_CODE = "call/voiceCode";

    /**
     * 设置秒滴配置信息
     *
     * @param miaoDiConfig 秒滴配置信息
     */
    public void setConfig(MiaoDiConfig miaoDiConfig);

    /**
     * 获取秒滴配置信息
     *
     * @return 秒滴配置信息
     */
    public MiaoDiConfig getConfig();

    /**
     * 开发者账号信息查询
     *
     * @return 开发者账号信息
     * @throws Exception 没有请求到数据
     */
    AccountInfo queryAccountInfo() throws Exception;

    /**
     * 工信通道模版短信
     *
     * @param templateId 模版ID
     * @param param      短信参数
     * @param mobile     手机号码
     * @throws Exception 没有请求到数据
     */
    public void industrySMSFoTemplateId(String templateId, String param, String mobile) throws Exception;

}
