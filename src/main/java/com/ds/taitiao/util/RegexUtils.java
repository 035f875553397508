package com.ds.taitiao.util;

import java.util.regex.Pattern;

/**
 * Form checks; null never passes.
 */
public class RegexUtils {

    /** Mainland mobile number. */
    private static final String MOBILE = "1[3-9]\\d{9}";
    /** Fixed line, with or without its area code: 010-12345678, 075512345678, 1234567. */
    private static final String FIXED_LINE = "(0\\d{2,3}-?)?[1-9]\\d{6,7}";
    private static final String EMAIL = "[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";
    /** 18-digit resident ID: area, birth date yyyyMMdd, sequence, check digit or X. */
    private static final String ID_CARD = "[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]";
    /** Web address, the http(s):// part optional. */
    private static final String URL = "(https?://)?([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}(:\\d{1,5})?(/\\S*)?";

    public static boolean checkMobile(String mobile) {
        return matches(MOBILE, mobile);
    }

    /** A mobile or a fixed-line number. */
    public static boolean checkPhone(String phone) {
        return matches(MOBILE, phone) || matches(FIXED_LINE, phone);
    }

    public static boolean checkEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean checkIdCard(String idCard) {
        return matches(ID_CARD, idCard);
    }

    public static boolean checkURL(String url) {
        return matches(URL, url);
    }

    private static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text.trim());
    }
}
