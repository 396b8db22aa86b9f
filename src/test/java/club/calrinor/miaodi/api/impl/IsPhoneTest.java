package club.calrinor.miaodi.api.impl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class IsPhoneTest {

    @Test
    void acceptsListedPrefixesOfElevenDigits() {
        for (String phone : new String[]{"13812345678", "14712345678", "15312345678", "16612345678", "17612345678", "19912345678"}) {
            assertTrue(MiaoDiServiceImpl.isPhone(phone), phone);
        }
        assertFalse(MiaoDiServiceImpl.isPhone("15412345678"));
        assertFalse(MiaoDiServiceImpl.isPhone("12012345678"));
        assertFalse(MiaoDiServiceImpl.isPhone("1381234567"));
        assertFalse(MiaoDiServiceImpl.isPhone("138123456789"));
    }
}
