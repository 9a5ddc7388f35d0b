package com.melritix.mytts.widgets.phoneinput;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shown and server forms of a phone, from what the fields and prefs hold. */
public class PhoneFormatterUtilsTest {

    @Test
    public void shownFormIsMaskedAlsoWhileTyping() {
        assertEquals("+7 (916) 123-45-67", PhoneFormatterUtils.getFormattedPhoneNumber("+7 9161234567"));
        assertEquals("+7 (916) 123-45-67", PhoneFormatterUtils.getFormattedPhoneNumber("89161234567"));
        assertEquals("+7 (916) 123-45-67", PhoneFormatterUtils.getFormattedPhoneNumber("+7 (916) 123-45-678"));
        assertEquals("+7 (916) 12", PhoneFormatterUtils.getFormattedPhoneNumber("+7 (916) 12"));
        assertEquals("+7 (91", PhoneFormatterUtils.getFormattedPhoneNumber("+7 (91"));
        assertEquals("+7 ", PhoneFormatterUtils.getFormattedPhoneNumber("+7"));
        assertEquals("+7 ", PhoneFormatterUtils.getFormattedPhoneNumber(""));
    }

    @Test
    public void serverFormIsSevenAndTheTenDigits() {
        assertEquals("79161234567", PhoneFormatterUtils.getFormattedForServerSidePhoneNumber("+7 (916) 123-45-67"));
        assertEquals("79161234567", PhoneFormatterUtils.getFormattedForServerSidePhoneNumber("+7 9161234567"));
        assertEquals("79161234567", PhoneFormatterUtils.getFormattedForServerSidePhoneNumber("8 916 123 45 67"));
        assertEquals("79161234567", PhoneFormatterUtils.getFormattedForServerSidePhoneNumber("9161234567"));
        assertEquals("7916", PhoneFormatterUtils.getFormattedForServerSidePhoneNumber("+7 (916"));
        assertEquals("", PhoneFormatterUtils.getFormattedForServerSidePhoneNumber("+7 "));
    }
}
