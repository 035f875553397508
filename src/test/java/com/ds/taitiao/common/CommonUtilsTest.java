/*
 * Unit tests for the request-signing and value-formatting helpers. Signing builds a key=value
 * string from a parameter object's non-null fields in case-sensitive key order and hashes it with
 * MD5, skipping the sign field. The post map carries those same fields plus the sign. The number,
 * money and time-stamp parsers fall back to zero or an empty string on missing or bad input.
 */
package com.ds.taitiao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CommonUtilsTest {

    /**
     * Fields are declared out of order, with an upper-case twin, a null field and an int, so each
     * test can show how signing orders, skips and converts them.
     */
    static class Param extends BaseParam {
        String b = "2";
        String a = "1";
        String B = "3";
        String empty_field = null;
        int count = 4;
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The MD5 of "abc" as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.MD5("abc"));
        // A null input hashes the same as the empty string.
        assertEquals(CommonUtils.MD5(""), CommonUtils.MD5(null));
    }

    @Test
    public void signHashesFieldsInCaseSensitiveKeyOrder() {
        String sign = CommonUtils.getMapParams(new Param());
        // Keys sort by char code: 'B' (66) comes before 'a' (97), then 'b' (98), then "count" ('c'
        // = 99). A case-insensitive or declaration order gives a different hash.
        assertEquals(CommonUtils.MD5("B=3&a=1&b=2&count=4"), sign);
        assertNotEquals(CommonUtils.MD5("a=1&B=3&b=2&count=4"), sign);
        assertNotEquals(CommonUtils.MD5("b=2&a=1&B=3&count=4"), sign);
    }

    @Test
    public void signLeavesOutSignAndNullFields() {
        Param param = new Param();
        String unsigned = CommonUtils.getMapParams(param);
        param.setSign("anything");
        // Setting sign leaves the signature unchanged, so the sign field is left out.
        assertEquals(unsigned, CommonUtils.getMapParams(param));
        param.empty_field = "x";
        // Once the null field gets a value it is signed, so null fields are skipped, not written
        // as empty.
        assertNotEquals(unsigned, CommonUtils.getMapParams(param));
    }

    @Test
    public void postMapHoldsTheSignedNonNullFields() {
        Param param = new Param();
        param.setSign(CommonUtils.getMapParams(param));
        Map<String, Object> map = CommonUtils.getPostMap(param);
        assertEquals(param.getSign(), map.get("sign"));
        assertEquals("1", map.get("a"));
        assertEquals("4", map.get("count"));
        assertFalse(map.containsKey("empty_field"));
        // The 5 entries are sign, a, b, B and count; the int 4 is stored as the string "4".
        assertEquals(5, map.size());
    }

    @Test
    public void numbersParseToZeroWhenMissingOrBad() {
        assertEquals(12.5, CommonUtils.parseDouble(" 12.5 "), 0);
        assertEquals(0, CommonUtils.parseDouble(null), 0);
        assertEquals(0, CommonUtils.parseDouble("abc"), 0);
        assertEquals(7, CommonUtils.parseInt("7"));
        assertEquals(0, CommonUtils.parseInt(null));
        // "7.5" is not an int and yields 0; it is not truncated to 7.
        assertEquals(0, CommonUtils.parseInt("7.5"));
        // Values past the int range parse as long.
        assertEquals(9_000_000_000L, CommonUtils.parseLong("9000000000"));
        assertEquals(0L, CommonUtils.parseLong(""));
    }

    @Test
    public void moneyHasTwoDecimalsRoundedHalfUp() {
        assertEquals("12.50", CommonUtils.handleMoney("12.5"));
        assertEquals("8.00", CommonUtils.handleMoney("8"));
        // Half-up rounding takes 1.005 to 1.01.
        assertEquals("1.01", CommonUtils.handleMoney("1.005"));
        assertEquals("0.00", CommonUtils.handleMoney(null));
        assertEquals("0.00", CommonUtils.handleMoney("free"));
    }

    @Test
    public void timeStampsInSecondsOrMillisGiveTheSameDate() {
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1_600_000_000_000L));
        assertEquals(expected, CommonUtils.timeStamp2Date("1600000000000", "yyyy-MM-dd HH:mm"));
        // A 10-digit stamp is read as seconds and a 13-digit one as milliseconds, so 1600000000
        // and 1600000000000 give the same date.
        assertEquals(expected, CommonUtils.timeStamp2Date("1600000000", "yyyy-MM-dd HH:mm"));
        // A null stamp gives "", not an exception.
        assertEquals("", CommonUtils.timeStamp2Date(null, "yyyy-MM-dd"));
    }
}
