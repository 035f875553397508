/*
 * Checks RegexUtils' mobile, phone, email, ID card and URL validators with accepted and rejected
 * inputs. For mobile and ID card, null input must return false rather than throw.
 */
package com.ds.taitiao.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilsTest {

    @Test
    public void mobileIsElevenDigitsFrom13To19() {
        assertTrue(RegexUtils.checkMobile("13800138000"));
        assertTrue(RegexUtils.checkMobile("19912345678"));
        // A second digit of 2 is outside 3 to 9, and the next case has only ten digits.
        assertFalse(RegexUtils.checkMobile("12800138000"));
        assertFalse(RegexUtils.checkMobile("1380013800"));
        assertFalse(RegexUtils.checkMobile(null));
    }

    @Test
    public void phoneIsAMobileOrAFixedLine() {
        assertTrue(RegexUtils.checkPhone("13800138000"));
        assertTrue(RegexUtils.checkPhone("010-12345678"));
        assertFalse(RegexUtils.checkPhone("12345"));
        assertFalse(RegexUtils.checkPhone("phone"));
    }

    @Test
    public void emailNeedsNameDomainAndSuffix() {
        // Dots and a plus in the name and a two-part suffix are accepted, while a domain with no
        // suffix is rejected.
        assertTrue(RegexUtils.checkEmail("li.ming+shop@example.com.cn"));
        assertFalse(RegexUtils.checkEmail("li.ming@example"));
        assertFalse(RegexUtils.checkEmail("example.com"));
    }

    @Test
    public void idCardIsEighteenCharactersWithABirthDate() {
        assertTrue(RegexUtils.checkIdCard("11010519491231002X"));
        assertTrue(RegexUtils.checkIdCard("440524188001010014"));
        // The birth date 19491331 has month 13 and fails, so the date part is checked and not just
        // the length. A final X is accepted, as is the 1880 birth year above.
        assertFalse(RegexUtils.checkIdCard("110105194913310021"));
        assertFalse(RegexUtils.checkIdCard("11010519491231002"));
        assertFalse(RegexUtils.checkIdCard(null));
    }

    @Test
    public void urlMayOmitTheScheme() {
        assertTrue(RegexUtils.checkURL("https://shop.example.com/a?b=1"));
        assertTrue(RegexUtils.checkURL("www.example.com"));
        assertFalse(RegexUtils.checkURL("ftp://example.com"));
        assertFalse(RegexUtils.checkURL("not a url"));
    }
}
