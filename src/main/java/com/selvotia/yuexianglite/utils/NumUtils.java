package com.selvotia.yuexianglite.utils;

/**
 * Number parsing for speech text.
 */
public class NumUtils {
    private static final String CN_DIGITS = "零一二三四五六七八九";

    /**
     * Reads the first number in the text, written in Chinese numerals (十五, 二十, 一百零五,
     * 两万) or digits. Other characters around it are skipped; 0 when there is none.
     */
    public static int chineseNumToArabicNum(String text) {
        int result = 0;   // 万 parts already closed
        int section = 0;  // below 万
        int number = 0;   // the digit(s) waiting for a unit
        boolean started = false;
        boolean lastWasDigit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int digit = digitOf(c);
            int unit = unitOf(c);
            if (digit >= 0) {
                number = number * 10 + digit;
            } else if (unit == 10000) {
                result += (section + number) * 10000;
                section = 0;
                number = 0;
            } else if (unit > 0) {
                // 十五 and 一百十 have no digit before 十
                if (unit == 10 && !lastWasDigit) {
                    number = 1;
                }
                section += number * unit;
                number = 0;
            } else if (started) {
                break;
            } else {
                continue;
            }
            started = true;
            lastWasDigit = digit >= 0;
        }
        return result + section + number;
    }

    private static int digitOf(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c == '两') {
            return 2;
        }
        if (c == '〇') {
            return 0;
        }
        return CN_DIGITS.indexOf(c);
    }

    private static int unitOf(char c) {
        switch (c) {
            case '十':
                return 10;
            case '百':
                return 100;
            case '千':
                return 1000;
            case '万':
                return 10000;
            default:
                return 0;
        }
    }
}
