/*
 * Formats and parses dates for display using shared static SimpleDateFormat instances and a shared
 * Formatter that writes into FORMAT_BUFFER, all in the default locale and time zone.
 * SimpleDateFormat and Formatter hold internal state and are not synchronized, so callers on
 * several threads must not use these helpers at the same time. Some helpers read the device clock,
 * while isToday, getCurrentHour, getNextQuarterHourMillis and formatAppointmentTime read
 * ServerClock.Companion.now(). Localized labels come from string resources fetched through Core's
 * application.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import me.zennerel.core.R;

import app.callstate.Core;

import app.clock.ServerClock;

/**
 * Date and time utilities.
 */
public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static final java.text.SimpleDateFormat DATE_TIME_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Same pattern as DATE_TIME_FORMAT but a separate instance, used only by formatDateTime.
     */
    public static final java.text.SimpleDateFormat DATE_TIME_FORMAT_ALT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final java.text.SimpleDateFormat CHINESE_DATE_TIME_FORMAT = new java.text.SimpleDateFormat("yyyy年MM月dd HH:mm", Locale.getDefault());

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS"
     */
    public static final java.text.SimpleDateFormat MILLIS_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public static final java.text.SimpleDateFormat CHINESE_MONTH_DAY_TIME_FORMAT = new java.text.SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    /**
     * "yyyy-MM-dd"
     */
    public static final java.text.SimpleDateFormat DATE_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * "HH:mm"
     */
    public static final java.text.SimpleDateFormat TIME_FORMAT = new java.text.SimpleDateFormat("HH:mm", Locale.getDefault());

    public static final java.text.SimpleDateFormat DATE_MINUTE_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final java.text.SimpleDateFormat TIME_SECOND_FORMAT = new java.text.SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Reused argument array for formatDurationLong; its five slots are overwritten on every call.
     */
    public static final Object[] FORMAT_ARGS = new Object[5];

    public static StringBuilder FORMAT_BUFFER = new StringBuilder();
    /**
     * FORMATTER appends into FORMAT_BUFFER, so the buffer must be cleared before each format or
     * earlier output would be returned with the new text.
     */
    public static Formatter FORMATTER = new Formatter(FORMAT_BUFFER, Locale.getDefault());


    /**
     * 星座对应日期
     */
    public static final int[] CONSTELLATION_DAYS = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    public static String formatTimeOfDay(long time) {
        return TIME_SECOND_FORMAT.format(time);
    }

    /**
     * Returns date in yyyy-MM-dd format for date string in yyyy-MM-dd HH:mm:ss, empty on exception.
     */
    public static String normalizeDate(String dateString) {
        String result = "";
        if (!TextUtils.isEmpty(dateString)) {
            try {
                Date date;
                // Length picks the parser: more than 10 characters means the full date-time
                // pattern, otherwise the date-only one; either way only the date part is written
                // back out.
                if (dateString.length() > 10) {
                    date = DATE_TIME_FORMAT.parse(dateString);
                } else {
                    date = DATE_FORMAT.parse(dateString);
                }
                if (date != null) {
                    result = DATE_FORMAT.format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getConstellation(String birthday) {
        String result = "";
        if (!TextUtils.isEmpty(birthday)) {
            try {
                final Calendar calendar = Calendar.getInstance();
                if (birthday.length() > 10) {
                    calendar.setTime(DATE_TIME_FORMAT.parse(birthday));
                } else {
                    calendar.setTime(DATE_FORMAT.parse(birthday));
                }

                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DATE);
                int index = month;
                // CONSTELLATION_DAYS[month] is the day within the 0-based month on which the next
                // sign starts; earlier days belong to the previous entry. Example: month 2, day 10
                // is below 21, so index 1; day 25 gives index 2.
                if (day < CONSTELLATION_DAYS[month]) {
                    index = month - 1;
                }
                // January before the 20th gives index -1, which wraps to the last entry, 11. Only
                // ParseException is caught here.
                if (index >= 0) {
                    result = Core.INSTANCE.getApplication().getResources().getStringArray(R.array.constellations_chs)[index];
                } else {
                    result = Core.INSTANCE.getApplication().getResources().getStringArray(R.array.constellations_chs)[11];
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getToday() {
        return DATE_FORMAT.format(System.currentTimeMillis());
    }

    public static String formatDateTimeMinute(long time) {
        return DATE_MINUTE_FORMAT.format(time);
    }

    /**
     * Fields in order: year, 1-based month, day of month, 24-hour hour, minute.
     */
    public static int[] getDateFields(long time) {
        int[] date = new int[5];
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        date[0] = calendar.get(Calendar.YEAR);
        date[1] = calendar.get(Calendar.MONTH) + 1;
        date[2] = calendar.get(Calendar.DATE);
        date[3] = calendar.get(Calendar.HOUR_OF_DAY);
        date[4] = calendar.get(Calendar.MINUTE);
        return date;
    }

    /**
     * Formats date and time in yyyy-MM-dd HH:mm:ss format.
     *
     * @param timeStamp timestamp in milliseconds.
     * @return date time in yyyy-MM-dd HH:mm:ss format.
     */
    public static String formatDateTime(long timeStamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        Date date = calendar.getTime();
        return DATE_TIME_FORMAT_ALT.format(date);
    }

    /**
     * Formats date and time in yyyy-MM-dd HH:mm:ss.SSS format.
     *
     * @param timeStamp timestamp in milliseconds.
     * @return date time in yyyy-MM-dd HH:mm:ss.SSS format.
     */
    public static String formatDateTimeMillis(long timeStamp) {
        return MILLIS_FORMAT.format(timeStamp);
    }



    /**
     * Formats seconds into a string in mm:ss or hh:mm:ss format.
     *
     * @param seconds seconds to format
     * @return formatted minutes and seconds
     */
    public static String formatMinutesSeconds(long seconds) {
        // Hours are not capped at 24: 3725 gives "01:02:05", 125 gives "02:05" and 360000 gives
        // "100:00:00".
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long remainingSeconds = seconds % 60;
        long remainingMinutes = minutes % 60;
        if (hours == 0) {
            return String.format(Locale.getDefault(), "%02d:%02d", remainingMinutes, remainingSeconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, remainingMinutes, remainingSeconds);
        }
    }

    public static String formatSmartTime(long time) {
        String result = "";
        // Zero counts as no time and gives an empty string.
        if (time == 0) {
            return result;
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        Date createDate = calendar.getTime();

        Calendar todayStart = Calendar.getInstance();
        // todayStart is midnight today; any time after it, future times included, is shown as
        // HH:mm.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        if (todayStart.before(calendar)) {
            result = TIME_FORMAT.format(createDate);
        } else {
            // The same calendar is moved to January 1st of this year: earlier times this year show
            // month, day and time, and older ones add the year.
            todayStart.set(Calendar.DATE, 1);
            todayStart.set(Calendar.MONTH, Calendar.JANUARY);
            if (todayStart.before(calendar)) {
                result = CHINESE_MONTH_DAY_TIME_FORMAT.format(createDate);
            } else {
                result = CHINESE_DATE_TIME_FORMAT.format(createDate);
            }
        }
        return result;
    }


    /**
     * 判断是不是今天的日期
     */
    public static boolean isToday(long time){
        // Compares yyyy-MM-dd strings, so this reports whether the time falls on the same calendar
        // day as the ServerClock time in the local time zone.
        if (formatDateOnly(time).equals(formatDateOnly(ServerClock.Companion.now()))) {
            return true;
        }
        return false;
    }


    public static String formatRelativeMinutes(int leftSeconds) {
        // Multiplying by 1000L widens to long before the product, so large second counts cannot
        // overflow int. Up to 60 seconds gives the within-one-minute text; beyond that, whole
        // minutes are truncated: 150 seconds gives 2.
        long leftTime = leftSeconds * 1000L;
        String result;
        if (leftTime <= 60 * 1000) {
            result = Core.Companion.getApplication().getString(R.string.base_within_1_minute);
        } else {
            result = String.format(Locale.getDefault(), Core.Companion.getApplication().getString(R.string.base_minutes_later), (leftTime) / (60 * 1000));
        }
        return result;
    }

    /**
     * Formats timestamp into date time in yyyy-MM-dd format.
     *
     * @param timeStamp time stamp in milliseconds.
     */
    public static String formatDateOnly(long timeStamp) {
        return DATE_FORMAT.format(timeStamp);
    }

    public static boolean isNotFuture(int year, int month, int day){
        final Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        // month is compared with Calendar.MONTH, so callers must pass it 0-based; day is 1-based.
        // Returns true for today itself and every earlier date.
        if(year > currentYear){
            return false;
        }else if(year == currentYear && month > current.get(Calendar.MONTH)){
            return false;
        }else {
                if(year == currentYear && month == current.get(Calendar.MONTH) && day > current.get(Calendar.DAY_OF_MONTH)){
                    return false;
                }
        }
        return true;
    }

    /**
     * duration is in milliseconds, and whole hours are discarded, leaving minutes within the hour:
     * 3725000 ms gives "02:05".
     */
    public static String formatMinSec(long duration){

        String minStr;
        String secStr;
        //获取分钟
        long min = (duration%(1000*60*60))/(1000*60);
        //获取秒数
        long sec = (duration%(1000*60))/1000;
        //分钟补零操作
        if(min>9){
            minStr = ""+min;
        }else {
            minStr = "0"+min;
        }
        //秒钟补零操作
        if(sec>9){
            secStr =""+sec;
        }else {
            secStr = "0"+sec;
        }

        //拼接字符串
        return minStr +":"+ secStr;
    }

    /**
     * Formats a duration (in secs) with the durationformatlong format string.
     */
    public  static String formatDurationLong(Context context, long secs) {
        // A null context gives an empty string.
        if (context == null) {
            return "";
        }
        String fmtStr = context.getString(R.string.durationformatlong);
        // The shared buffer is cleared first because FORMATTER appends to it; the returned string
        // is a copy of the buffer taken after formatting.
        FORMAT_BUFFER.setLength(0);
        final Object[] timeArgs = FORMAT_ARGS;
        // Argument order: total hours, total minutes, minutes within the hour, total seconds,
        // seconds within the minute; the resource string picks which to use by position. Example:
        // 3725 gives 1, 62, 2, 3725, 5.
        timeArgs[0] = secs / 3600;
        timeArgs[1] = secs / 60;
        timeArgs[2] = secs / 60 % 60;
        timeArgs[3] = secs;
        timeArgs[4] = secs % 60;
        return FORMATTER.format(fmtStr, timeArgs).toString();
    }

    public static int getCurrentHour() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerClock.Companion.now());
        // Hour of day, 0 to 23, of the ServerClock time in the default time zone.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static long getNextQuarterHourMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerClock.Companion.now());
        // At least 10 minutes from now, rounded up to the next quarter hour.
        calendar.add(Calendar.MINUTE, 10);
        // Example: at 10:07, adding 10 gives 10:17, remainder 2, so 13 more minutes yield 10:30;
        // at 10:05 the sum 10:15 is already on a quarter. Seconds and milliseconds are left as
        // they were.
        int i = calendar.get(Calendar.MINUTE) % 15;
        if (i != 0) {
            calendar.add(Calendar.MINUTE, 15 - i);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * @return 返回现在的时间："yyyy-MM-dd HH:mm:ss"
     */
    public static String getNowDateTime() {
        // Uses the device clock, not ServerClock.
        return DATE_TIME_FORMAT.format(new Date());
    }

    /**
     * @return 返回生日距离现在的周岁
     */
    public static int getAge(String birthday) {
        int age = 0;
        if (TextUtils.isEmpty(birthday)) {
            return age;
        }

        try {
            Calendar now = Calendar.getInstance();
            // Only the full yyyy-MM-dd HH:mm:ss form parses here; a date-only string throws
            // ParseException and yields 0, and a birthday in the future also gives 0.
            Date birthDate = DATE_TIME_FORMAT.parse(birthday);
            if (now.getTime().before(birthDate)) {
                return age;
            }
            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.MONTH); //月是从0开始的
            int dayNow = now.get(Calendar.DAY_OF_MONTH);
            // The current fields are read before now is reused to hold the birth date.
            now.setTime(birthDate);
            int yearBirth = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            age = yearNow - yearBirth;
            // One year is subtracted when the birthday has not yet come this year, meaning a later
            // birth month, or the same month with a later day.
            if (monthNow <= month) {
                if (month == monthNow) {
                    if (dayNow < day) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
        } catch (ParseException e) {
            return 0;
        }
        return age;
    }

    public static String formatAppointmentTime(long time) {
        Calendar calendar = Calendar.getInstance();
        String result;
        calendar.setTimeInMillis(ServerClock.Companion.now());
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Only day-of-month numbers are compared, not month or year, to pick the today, tomorrow
        // or other label; adding one day first lets tomorrow roll over month ends, such as 31 to
        // 1.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int tomorrow = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        int callTime = calendar.get(Calendar.DAY_OF_MONTH);
        if (today == callTime) {
            result = Core.Companion.getApplication().getString(R.string.base_today);
        } else if (tomorrow == callTime) {
            result = Core.Companion.getApplication().getString(R.string.base_tomorrow);
        } else {
            result = Core.Companion.getApplication().getString(R.string.base_acquired);
        }
        // Hour and minute are zero-padded and appended straight after the label: 9:05 gives the
        // label followed by "09:05".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        result += (hour < 10 ? ("0" + hour) : (hour + ""));
        int minute = calendar.get(Calendar.MINUTE);
        result += ":" + (minute < 10 ? ("0" + minute) : (minute + ""));
        return result;
    }
}
