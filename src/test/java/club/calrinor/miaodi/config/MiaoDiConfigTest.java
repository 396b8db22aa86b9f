/*
 * Unit tests for createCommonParam. Blank credentials must throw with a specific message, and
 * valid ones must give a map of exactly accountSid, timestamp, respDataType and sig.
 */
package club.calrinor.miaodi.config;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class MiaoDiConfigTest {

    @Test
    void blankAccountSidOrAuthTokenThrows() {
        MiaoDiConfig config = new MiaoDiConfig();
        config.setAuthToken("token");
        assertEquals("请确保秒滴云账号已设置", assertThrows(Exception.class, config::createCommonParam).getMessage());
        config.setAccountSid("sid");
        // A whitespace-only token counts as unset, just like the never-set accountSid above.
        config.setAuthToken(" ");
        assertEquals("请确保秒滴云Token已设置", assertThrows(Exception.class, config::createCommonParam).getMessage());
    }

    @Test
    void commonParamIsSigned() throws Exception {
        MiaoDiConfig config = new MiaoDiConfig();
        config.setAccountSid("sid");
        config.setAuthToken("token");
        Map<String, Object> param = config.createCommonParam();
        String timestamp = (String) param.get("timestamp");
        assertTrue(timestamp.matches("\\d{14}"));
        assertEquals("sid", param.get("accountSid"));
        assertEquals("json", param.get("respDataType"));
        // The signature is the lowercase hex MD5 of accountSid, token and timestamp joined in that
        // order. The token itself must not appear among the sent values, which is checked next.
        assertEquals(DigestUtils.md5Hex("sid" + "token" + timestamp), param.get("sig"));
        assertFalse(param.containsValue("token"));
        assertEquals(4, param.size());
    }
}
