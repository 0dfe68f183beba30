/*
 * Regular-expression checks for phone numbers, numeric strings and passwords, plus precompiled
 * patterns for URLs and bracketed tags. The predicate methods compile their pattern on each call,
 * and isValidPassword and isValidPhone combine the simpler checks.
 */
package app.download;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    public static final Pattern OPERATION_TAG_PATTERN;
    public static final Pattern LIVE_TAG_PATTERN;

    public static final Pattern URL_PATTERN = Pattern.compile("(http|https|Http|Https|rtsp|Rtsp)://[a-zA-Z0-9+&@#/%?=~_*\\-|!:,\\\\.;]*[a-zA-Z0-9+&@#/%=~_|]");

    public static boolean isMobileNumber(String mobiles) {
        // Exactly 11 digits, starting with 1.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 是否是整数
     *
     * @param str 字符串
     * @return 是否是整数
     */
    public static boolean isNumeric(String str) {
        // Anchored, so find() needs the whole string to be 1 to 20 digits; empty strings, signs
        // and decimals fail.
        Pattern pattern = Pattern.compile("^\\d{1,20}$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.find()) {
            return true;
        }
        return false;
    }

    /**
     * 是否包含字母
     *
     * @return 包含字母的返回true，否则false
     */
    public static boolean containsLetter(String str) {
        String regex = "[a-zA-Z]+";
        if (Pattern.compile(regex).matcher(str).find()) {
            return true;
        }
        return false;
    }

    /**
     * 是否包含数字
     *
     * @return 包含数字的返回true，否则false
     */
    public static boolean containsDigit(String str) {
        String regex = "[0-9]+";
        if (Pattern.compile(regex).matcher(str).find()) {
            return true;
        }
        return false;
    }

    public static boolean isValidPassword(String password) {
        if (containsDigit(password) && containsLetter(password) && isLengthValid6To16(password)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断字符串是否在6到16之间
     */
    public static boolean isLengthValid6To16(String password) {
        // [\w\W] matches any character, newlines included, so only the length, 6 to 16 UTF-16
        // units, is checked.
        return Pattern.compile("^[\\w\\W]{6,16}$").matcher(password).find();
    }

    public static boolean containsArabic(String str) {
        String regex = "[\\u0600-\\u06ff]+";
        if (Pattern.compile(regex).matcher(str).find()) {
            return true;
        }
        return false;
    }

    public static boolean isValidPhone(String phoneCode, String phoneNUm) {
        // A null, empty or "86" code uses the 11-digit mobile rule; any other code accepts 1 to 20
        // digits.
        if (!(TextUtils.isEmpty(phoneCode) || "86".equals(phoneCode))) {
            return isNumeric(phoneNUm);
        } else {
            return isMobileNumber(phoneNUm);
        }
    }

    static {
        Pattern.compile("\\[fm].*?\\[fm]");
        // Reluctant .*? stops at the nearest closing tag: in "[live]a[live]b[live]" the first
        // match is "[live]a[live]".
        LIVE_TAG_PATTERN = Pattern.compile("\\[live].*?\\[live]");
        OPERATION_TAG_PATTERN = Pattern.compile("\\[operation].*?\\[operation]");
    }
}
