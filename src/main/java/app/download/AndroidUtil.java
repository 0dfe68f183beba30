/*
 * Static helpers for an Android activity or context: measuring system bars, hiding or toggling the
 * soft keyboard, launching the camera, and formatting values for display. Phone numbers travel as
 * "code:number" strings built by buildPhoneNumber, where an empty code becomes "86".
 * formatPhoneDisplay, formatPhoneNumber and removeChinaCode read the first two colon-separated
 * parts and drop the code when it is "86"; formatPhoneDisplay also passes the number through
 * maskPhone. getNavigationBarHeight depends on hasNavigationBar before it reads the system
 * dimension. The keyboard helpers catch every exception, so a failure leaves the keyboard as it
 * was.
 */
package app.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;

import app.ui.util.ToastKt;

import me.zennerel.core.R;

import app.callstate.Core;

import util.text.CharConverter;

public class AndroidUtil {
    public static void setClipboardText(String text) {
    }

    /**
     * Returns 0 when hasNavigationBar reports no bar; otherwise reads the platform's
     * navigation_bar_height dimension in pixels, looked up by name in the "android" package.
     */
    public static int getNavigationBarHeight(AppCompatActivity activity) {
        boolean isNavi = hasNavigationBar(activity);
        if (!isNavi) {
            return 0;
        } else {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 for an unknown name, so both the positive check and the catch
        // leave the result at 0 instead of failing.
        int result = 0;

        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            ;
        }

        return result;
    }

    public static boolean hasNavigationBar(AppCompatActivity activity) {
        boolean hasNavigationBar = false;
        Point size;
        // From API 17 the real display height includes the system bars while getSize excludes
        // them, so any difference in height is taken as a navigation bar; only the y values are
        // compared.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = realSize.y != size.y;
        } else {
            // Before API 17, a device with neither a permanent menu key nor a back key (key code 4
            // is KEYCODE_BACK) is assumed to draw an on-screen bar.
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
            if (!hasMenuKey && !hasBackKey) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = false;
            }
        }

        return hasNavigationBar;
    }

    public static String formatPhoneDisplay(String phoneNumber) {
        String result;
        // Splitting with limit -1 keeps a trailing empty part, so "86:" yields an empty number
        // rather than a one-element array. Example: "44:7700900123" gives "+44 77****0123", while
        // an "86:" prefix shows only the masked number.
        if (phoneNumber.contains(":")) {
            String[] codePhoneArray = phoneNumber.split(":", -1);
            if ("86".equals(codePhoneArray[0])) {
                result = maskPhone(codePhoneArray[1]);
            } else {
                StringBuilder builder = new StringBuilder();
                result = builder.append("+").append(codePhoneArray[0]).append(" ").append(maskPhone(codePhoneArray[1])).toString();
            }
        } else {
            result = maskPhone(phoneNumber);
        }

        return result;
    }

    public static String formatPhoneNumber(String phoneNumber) {
        String result = phoneNumber;
        if (phoneNumber.contains(":")) {
            // Without a limit, split drops trailing empty parts, so "44:" yields one element and
            // the method returns an empty string; parts after the second are ignored.
            String[] codePhoneArray = result.split(":");
            if (codePhoneArray.length > 1) {
                if ("86".equals(codePhoneArray[0])) {
                    result = codePhoneArray[1];
                } else {
                    StringBuilder builder = new StringBuilder();
                    String phoneCode = codePhoneArray[0];
                    result = builder.append("+" + phoneCode).append(" ").append(codePhoneArray[1]).toString();
                }
            } else {
                result = "";
            }
        }

        return result;
    }

    public static void hideKeyboard(AppCompatActivity activity) {
        try {
            // getCurrentFocus can return null when nothing has focus; the resulting exception is
            // caught, so the call then does nothing. Flag 2 is HIDE_NOT_ALWAYS.
            InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
            if (imm != null) {
                View view = activity.getCurrentFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Same flag as the activity overload, but the window token comes from the given view; any
     * exception is ignored.
     */
    public static void hideKeyboard(View view, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
            }
        } catch (Exception e) {
            ;
        }

    }

    public static String removeChinaCode(String phoneNumber) {
        // Only the "86" code is stripped: "86:123" becomes "123", while "44:123", a string without
        // a colon, null and empty input come back unchanged.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains(":")) {
            String[] codePhoneArray = phoneNumber.split(":", -1);
            if ("86".equals(codePhoneArray[0])) {
                return codePhoneArray[1];
            }
        }

        return phoneNumber;
    }

    /**
     * Maps the screen width in pixels to a fixed size by bucket, each upper bound inclusive: 720
     * gives 46, 721 through 1080 give 66, and anything wider gives 74.
     */
    public static int getDimensionByWidth(Context context) {
        int widthDimen = context.getResources().getDisplayMetrics().widthPixels;
        byte dimension;
        if (widthDimen <= 240) {
            dimension = 24;
        } else if (widthDimen <= 320) {
            dimension = 32;
        } else if (widthDimen <= 480) {
            dimension = 37;
        } else if (widthDimen <= 640) {
            dimension = 40;
        } else if (widthDimen <= 720) {
            dimension = 46;
        } else if (widthDimen <= 1080) {
            dimension = 66;
        } else {
            dimension = 74;
        }

        return dimension;
    }

    public static void startCameraCapture(AppCompatActivity activity, int requestCode, File file) {
        // The "output" extra (MediaStore.EXTRA_OUTPUT) makes the camera write the full image into
        // the file; the result comes back through onActivityResult with requestCode.
        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {
            StringBuilder authority = new StringBuilder();
            String packageName = activity.getPackageName();
            it.putExtra("output", FileProvider.getUriForFile(activity, authority.append(packageName).append(".provider").toString(), file));
        } else {
            it.putExtra("output", Uri.fromFile(file));
        }

        it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            activity.startActivityForResult(it, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastKt.toastShort(activity, R.string.can_not_open_carma);
        }

    }

    public static void toggleKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
            if (imm != null) {
                // 1 is SHOW_IMPLICIT and 2 is HIDE_NOT_ALWAYS: the keyboard is shown if hidden and
                // hidden if shown.
                imm.toggleSoftInput(1, 2);
            }
        } catch (Exception e) {
            ;
        }

    }

    public static String maskPhone(String phoneNumber) {
        int length = phoneNumber.length();
        String result = phoneNumber;
        // Numbers of 8 characters or fewer are returned as they are. Longer ones keep the first
        // length-8 characters and the last 4, with the 4 between replaced: "12345678901" becomes
        // "123****8901".
        if (length > 8) {
            result = phoneNumber.substring(0, length - 8) + "****" + phoneNumber.substring(length - 4, length);
        }

        return result;
    }

    // Formats a count, switching to ten-thousand and hundred-million units for large values.
    public static String formatCountText(long count) {
        DecimalFormat df = new DecimalFormat("0.0");
        String result;
        // Negative counts become "0". Below 10000 the number is shown as is; each larger band
        // divides by its unit, formats to one decimal and fills the matching string resource.
        if (count >= 0L) {
            String value;
            if (count < 10000L) {
                value = String.valueOf(count);
                result = value;
            } else if (count < 100000000L) {
                String unit = df.format((float)count / 10000.0F);
                // A value ending in "0" loses its last two characters, dropping the ".0": 20000
                // gives "2.0" and then "2", while 15000 stays "1.5".
                value = unit.endsWith("0") ? unit.substring(0, unit.length() - 2) : unit;
                result = Core.Companion.getApplication().getString(R.string.base_ten_thousand, new Object[]{value});
            } else if (count < 100000000000L) {
                value = df.format((float)count / 1.0E8F);
                String trimmed = value.endsWith("0") ? value.substring(0, value.length() - 2) : value;
                result = Core.Companion.getApplication().getString(R.string.base_billion, new Object[]{trimmed});
            } else {
                // From 1e11 upward the divisor is 1e11, so 2.5e11 formats as "2.5".
                value = df.format((float)count / 1.0E11F);
                String trimmed = value.endsWith("0") ? value.substring(0, value.length() - 2) : value;
                result = Core.Companion.getApplication().getString(R.string.base_hundreds_of_billion, new Object[]{trimmed});
            }
        } else {
            result = "0";
        }

        return result;
    }

    public static String buildPhoneNumber(String phoneCode, String phoneNumber) {
        // Builds the "code:number" form that the parsing helpers above read back; a null or empty
        // code defaults to "86".
        return String.format("%s:%s", TextUtils.isEmpty(phoneCode) ? "86" : phoneCode, phoneNumber);
    }

    public static short[] bytesToShorts(byte[] byteArray) {
        // Pairs of bytes are read little-endian, low byte first: {0x34, 0x12} gives 0x1234.
        // Halving the length ignores an odd final byte, and masking with 255 keeps a negative
        // byte's sign extension out of the high bits.
        int len = byteArray.length >> 1;
        short[] shorts = new short[len];

        for(int i = 0; i < len; ++i) {
            int b0 = byteArray[i * 2] & 255;
            int b1 = (byteArray[i * 2 + 1] & 255) << 8;
            shorts[i] = (short)(b0 | b1);
        }

        return shorts;
    }

    public static String convertCharacters(String input) {
        // Null or empty input returns an empty string; otherwise each char is mapped separately
        // through CharConverter.convert and the results are joined in order.
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            char[] chars = input.toCharArray();

            for (char c : chars) {
                sb.append(CharConverter.convert(c));
            }

            return sb.toString();
        }
    }
}
