/*
 * Checks an 18-character ID number in a fixed order: length, digit pattern, province code from the
 * first two digits, birth date from characters 7 to 14, then the check character. It returns the
 * message of the first check that fails, and an empty string when all pass.
 */
package com.velrodex.easy.wowo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 身份证号码校验（18位）：地区码、出生日期、校验码。
 */
public class JudgeIDCard {
    /** 省级行政区代码（前两位）。 */
    private static final List<String> AREA_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");
    /** 前17位的加权因子。 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码。 */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return "" 表示有效，否则为错误说明
     * @throws ParseException 调用方按此捕获；日期无效时这里返回错误说明，不抛出
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        // Upper-casing lets a lowercase "x" check character match CHECK_CODES.
        String upper = idCard.toUpperCase(Locale.ROOT);
        String first17 = upper.substring(0, 17);
        if (!first17.matches("\\d{17}") || !upper.substring(17).matches("[0-9X]")) {
            return "身份证号码除最后一位外都应为数字，最后一位为数字或X";
        }
        if (!AREA_CODES.contains(upper.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        String birth = upper.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects dates such as 20230231 instead of rolling them into March.
        format.setLenient(false);
        Date birthDate;
        try {
            birthDate = format.parse(birth);
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        Calendar earliest = Calendar.getInstance();
        // Birth dates must fall between 1 January 1900 and now, in the default time zone.
        earliest.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (birthDate.after(new Date()) || birthDate.before(earliest.getTime())) {
            return "身份证出生日期不在有效范围";
        }
        int sum = 0;
        // The check character is CHECK_CODES at the weighted sum mod 11; e.g. a sum of 200 gives
        // 200 % 11 = 2, so the last character must be "X".
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES.charAt(sum % 11) != upper.charAt(17)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
