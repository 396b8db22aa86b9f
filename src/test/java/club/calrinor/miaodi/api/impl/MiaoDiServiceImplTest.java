/*
 * Integration tests that run MiaoDiServiceImpl against a local HTTP server started from
 * stubs/MiaoDiServer.java in a separate JVM. startServer runs once, learns the server's port from
 * its first output line and stores the base URL in the miaodi.baseUrl system property. Every test
 * builds services through service(), which always uses account "sid", so only the token decides
 * whether the server's signature check passes. The server process and its balance last for the
 * whole class.
 */
package club.calrinor.miaodi.api.impl;

import club.calrinor.miaodi.api.MiaoDiService;
import club.calrinor.miaodi.config.MiaoDiConfig;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 通过 stubs/MiaoDiServer.java（秒滴服务的本地替身）测试
 */
class MiaoDiServiceImplTest {
    private static Process server;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the server choose a free port. The relative script path needs the project
        // root as the working directory, and "sid"/"token" must match what service() sends.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MiaoDiServer.java", "0", "sid", "token")
                .redirectErrorStream(true).start();
        // If the server fails to start, this line is null or has no "http", so readLine's result
        // or substring(-1) throws and the whole class fails in setup.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        System.setProperty("miaodi.baseUrl", line.substring(line.indexOf("http")));
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    private static MiaoDiService service(String authToken) {
        MiaoDiConfig config = new MiaoDiConfig();
        config.setAccountSid("sid");
        config.setAuthToken(authToken);
        MiaoDiService service = new MiaoDiServiceImpl();
        service.setConfig(config);
        return service;
    }

    private static void assertMessage(String message, Executable executable) {
        assertTrue(assertThrows(Exception.class, executable).getMessage().startsWith(message));
    }

    @Test
    void queryAccountInfo() throws Exception {
        assertEquals("sid", service("token").queryAccountInfo().getNickname());
        assertMessage("开发者账号信息查询失败，返回数据：{\"respCode\":\"00002\"", () -> service("wrong").queryAccountInfo());
    }

    @Test
    void sendLowersBalance() throws Exception {
        MiaoDiService service = service("token");
        BigDecimal before = new BigDecimal(service.queryAccountInfo().getBalance());
        service.industrySMSFoTemplateId("1001", "1234", "13812345678");
        // The balance is compared with the earlier reading because server state persists between
        // tests. Each successful send subtracts 0.05, e.g. 100.00 becomes 99.95.
        assertTrue(new BigDecimal(service.queryAccountInfo().getBalance()).compareTo(before) < 0);
        assertMessage("短信发送失败，返回数据：", () -> service("wrong").industrySMSFoTemplateId("1001", "1234", "13812345678"));
    }

    @Test
    void sendChecksFieldsBeforeAnyRequest() {
        // No config is set, so these messages must come from argument checks that run before any
        // request. Each call breaks only one argument, so each message isolates one check.
        MiaoDiService unconfigured = new MiaoDiServiceImpl();
        assertMessage("模板ID不能为空", () -> unconfigured.industrySMSFoTemplateId(" ", "1234", "13812345678"));
        assertMessage("短信内容不能为空", () -> unconfigured.industrySMSFoTemplateId("1001", null, "13812345678"));
        assertMessage("手机号码不能为空", () -> unconfigured.industrySMSFoTemplateId("1001", "1234", ""));
        assertMessage("手机号码不正确", () -> unconfigured.industrySMSFoTemplateId("1001", "1234", "12012345678"));
    }

    @Test
    void isPhone() {
        for (String phone : new String[]{"13812345678", "14712345678", "16612345678", "19912345678"}) {
            assertTrue(MiaoDiServiceImpl.isPhone(phone), phone);
        }
        assertFalse(MiaoDiServiceImpl.isPhone("15412345678"));
        assertFalse(MiaoDiServiceImpl.isPhone("14,12345678"));
        assertFalse(MiaoDiServiceImpl.isPhone("138123456789"));
    }
}
