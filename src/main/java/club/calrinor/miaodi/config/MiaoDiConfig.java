/*
 * Holds the account credentials and turns them into the signed parameters that every API request
 * starts with. Lombok's @Data supplies the getters and setters, and createCommonParam builds a new
 * timestamp and MD5 signature on each call.
 */
package club.calrinor.miaodi.config;

import cn.hutool.core.util.StrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 秒滴 配置
 */
@Data
public class MiaoDiConfig {
    /**
     * 秒滴云 account Sid
     */
    private String accountSid;
    /**
     * 秒滴云 account Token
     */
    private String authToken;


    public Map<String, Object> createCommonParam() throws Exception {
        if (StrUtil.isBlank(accountSid)) {
            throw new Exception("请确保秒滴云账号已设置");
        }
        if (StrUtil.isBlank(authToken)) {
            throw new Exception("请确保秒滴云Token已设置");
        }
        // Fourteen digits, year down to second, in the JVM's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = sdf.format(new Date());

        // 获取MD5，注意accountSid、authToken、timestamp严格按照此顺序字符
        String sig = DigestUtils.md5Hex(accountSid + authToken + timestamp);
        // 放入请求包体中的共通参数accountSid、timestamp 以及签名sig
        Map<String, Object> commonParam = new HashMap<String, Object>(5);
        // The token is not put in the map; it enters only through sig, which the server can
        // recompute from accountSid and timestamp.
        commonParam.put("accountSid", accountSid);
        commonParam.put("timestamp", timestamp);
        commonParam.put("sig", sig);
        // 应答内容包数据类型
        commonParam.put("respDataType", "json");
        return commonParam;
    }
}
