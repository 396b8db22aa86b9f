/*
 * Command-line demo: it builds a config from args[0] and args[1], prints account info, sends one
 * template SMS using args[2] to args[4], then prints account info again so the balance change
 * shows.
 */
import club.calrinor.miaodi.api.MiaoDiService;
import club.calrinor.miaodi.api.impl.MiaoDiServiceImpl;
import club.calrinor.miaodi.config.MiaoDiConfig;

/**
 * 示例：查询账号，发送一条模版短信，再查询账号
 * 参数：accountSid authToken templateId param mobile
 */
public class SendSms {
    public static void main(String[] args) throws Exception {
        MiaoDiConfig config = new MiaoDiConfig();
        config.setAccountSid(args[0]);
        config.setAuthToken(args[1]);
        MiaoDiService service = new MiaoDiServiceImpl();
        service.setConfig(config);
        System.out.println(service.queryAccountInfo());
        service.industrySMSFoTemplateId(args[2], args[3], args[4]);
        System.out.println("短信已发送至 " + args[4]);
        System.out.println(service.queryAccountInfo());
    }
}
