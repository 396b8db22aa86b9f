/*
 * 秒滴云短信服务的本地替身（stand-in），不是真实服务，只在 127.0.0.1 上提供
 * query/accountInfo 与 industrySMS/sendSMS 两个接口，供本地运行与测试使用。
 * 启动：java stubs/MiaoDiServer.java PORT ACCOUNT_SID AUTH_TOKEN（PORT 为 0 时任选空闲端口）
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MiaoDiServer {
    /**
     * 每条短信的价格
     */
    static final BigDecimal PRICE = new BigDecimal("0.05");
    static String accountSid;
    static String authToken;
    static BigDecimal balance = new BigDecimal("100.00");
    static final String CREATE_DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    static int smsCount;
    static MessageDigest md5;

    public static void main(String[] args) throws Exception {
        accountSid = args[1];
        authToken = args[2];
        md5 = MessageDigest.getInstance("MD5");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/20150822/query/accountInfo", exchange -> handle(exchange, false));
        server.createContext("/20150822/industrySMS/sendSMS", exchange -> handle(exchange, true));
        server.start();
        System.out.println("秒滴替身已启动: http://127.0.0.1:" + server.getAddress().getPort() + "/20150822/");
    }

    static synchronized void handle(HttpExchange exchange, boolean send) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String answer;
        if (!accountSid.equals(form.get("accountSid"))) {
            answer = error("00001", "账号不存在");
        } else if (!String.format("%032x", new BigInteger(1, md5.digest((accountSid + authToken + form.get("timestamp"))
                .getBytes(StandardCharsets.UTF_8)))).equals(form.get("sig"))) {
            answer = error("00002", "签名错误");
        } else if (!send) {
            answer = "{\"respCode\":\"00000\",\"respDesc\":\"请求成功\",\"nickname\":\"" + accountSid
                    + "\",\"balance\":\"" + balance + "\",\"createDate\":\"" + CREATE_DATE + "\"}";
        } else if (form.get("templateid") == null || form.get("param") == null || form.get("to") == null) {
            answer = error("00003", "缺少参数 templateid、param 或 to");
        } else {
            // No message is delivered here: the request is only printed to standard output, and
            // the balance taken from is an in-memory value that starts at 100.00 on every start of
            // this process. The real service sends the SMS to the number in "to".
            System.out.println("短信已发送: to=" + form.get("to") + ", templateid=" + form.get("templateid")
                    + ", param=" + form.get("param"));
            balance = balance.subtract(PRICE);
            answer = "{\"respCode\":\"00000\",\"respDesc\":\"请求成功\",\"smsId\":\"" + (++smsCount) + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String error(String code, String desc) {
        return "{\"respCode\":\"" + code + "\",\"respDesc\":\"" + desc + "\"}";
    }
}
