package com.allenex.app.dongaoet.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 身份证号码校验 (GB 11643): 15 digits (old cards: area, yyMMdd of the 1900s, sequence) or 18
 * (area, yyyyMMdd, sequence, ISO 7064 MOD 11-2 check character 0-9 or X).
 * isCorrect() returns 0 for a valid number, otherwise the first failed check.
 */
public class IdCardUtil {

    private static final int CORRECT = 0;
    private static final int EMPTY = 1;
    private static final int LENGTH_ERROR = 2;
    private static final int FORMAT_ERROR = 3;
    private static final int AREA_ERROR = 4;
    private static final int BIRTHDAY_ERROR = 5;
    private static final int CHECK_CODE_ERROR = 6;

    /**
     * Province codes of GB/T 2260, and 83 of the residence permits of Taiwan residents.
     */
    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "83"));

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final String idCard;

    public IdCardUtil(String idCard) {
        this.idCard = idCard == null ? null : idCard.trim();
    }

    public int isCorrect() {
        if (idCard == null || idCard.length() == 0) {
            return EMPTY;
        }
        int length = idCard.length();
        if (length != 15 && length != 18) {
            return LENGTH_ERROR;
        }
        String digits = length == 18 ? idCard.substring(0, 17) : idCard;
        if (!digits.matches("\\d+") || (length == 18 && !idCard.substring(17).matches("[0-9xX]"))) {
            return FORMAT_ERROR;
        }
        if (!PROVINCES.contains(idCard.substring(0, 2))) {
            return AREA_ERROR;
        }
        String birthday = length == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        if (!isBirthday(birthday)) {
            return BIRTHDAY_ERROR;
        }
        if (length == 18 && Character.toUpperCase(idCard.charAt(17)) != checkCode(digits)) {
            return CHECK_CODE_ERROR;
        }
        return CORRECT;
    }

    /**
     * The check character of the first 17 digits: the weighted sum modulo 11 picks it.
     */
    private static char checkCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    /**
     * yyyyMMdd must be a real calendar day from 1900 on and not after today.
     */
    private static boolean isBirthday(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birthday = new GregorianCalendar(year, month - 1, 1);
        if (day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birthday.set(Calendar.DAY_OF_MONTH, day);
        return birthday.getTimeInMillis() <= SystemClock.millisClock().now();
    }
}
