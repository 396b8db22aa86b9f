package club.calrinor.miaodi.domain;

import lombok.Data;

/**
 * 开发者账号信息
 */
@Data
public class AccountInfo {
    /**
     * 响应码，00000 为成功
     */
    private String respCode;
    /**
     * 响应描述
     */
    private String respDesc;
    /**
     * 账号昵称
     */
    private String nickname;
    /**
     * 账号余额
     */
    private String balance;
    /**
     * 账号创建时间
     */
    private String createDate;
}
