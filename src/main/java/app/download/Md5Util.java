/*
 * Two ways to get the MD5 digest of a string's platform-default-charset bytes as 32 lowercase hex
 * characters. They differ only on failure, null input included: md5Hex prints the stack trace and
 * returns null, and md5HexString returns an empty string.
 */
package app.download;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5Hex(String text) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String result;
        try {
            byte[] bytes = text.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] hash = digest.digest();
            int length = hash.length;
            char[] chars = new char[length * 2];
            int index = 0;

            for(int i = 0; i < length; ++i) {
                byte b = hash[i];
                int next = index + 1;
                // Each byte yields two chars, high nibble first; the mask after >>> discards
                // sign-extended bits, so (byte)0xA7 gives 'a' then '7'.
                chars[index] = hexDigits[b >>> 4 & 15];
                index = next + 1;
                chars[next] = hexDigits[b & 15];
            }

            result = new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public static String md5HexString(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] hash = digest.digest();
            StringBuilder builder = new StringBuilder();
            byte[] bytes = hash;
            int length = hash.length;

            for(int i = 0; i < length; ++i) {
                int value = bytes[i];
                // Adding 256 maps negative bytes into 0 to 255, and values under 16 get a leading
                // zero so each byte always takes two chars: 0x0F gives "0f".
                if (value < 0) {
                    value += 256;
                }

                if (value < 16) {
                    builder.append("0");
                }

                builder.append(Integer.toHexString(value));
            }

            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
