/*
 * Static helpers that convert between date strings, Date, Calendar and epoch milliseconds, and
 * turn second or millisecond counts into clock-style or Chinese-unit duration text. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between calls or threads.
 * getTime(long, String) pins the Asia/Shanghai zone, while the other helpers use the device's
 * default zone. The numeric duration formatters pad their fields through unitFormat. getTime(long)
 * compares a timestamp with the current Calendar to pick a relative label, then formats it through
 * getHourAndMin, getYearTime and the dayNames table.
 */
package com.ds.taitiao.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    private static final String TAG = "TimeUtil";
    /**
     * Two-digit day-of-month pattern, used by getCurrentDayOfMonth to read today's day.
     */
    public static final String DAY_PATTERN = "dd";

    /**
     * Returns null for null or empty text and also when parsing fails, because the ParseException
     * is only printed, so callers must check for null.
     */
    public static Date getDateFormat(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date data = null;
        try {
            data = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int[] getYearMonthDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // The default SimpleDateFormat is lenient, so an out-of-range field such as month 13 rolls
        // into the next year instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date data = null;
        try {
            data = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return null;
        }

        // The result array holds year, month and day, with month converted from Calendar's
        // zero-based value to the range 1-12.
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);

        int[] result = new int[3];
        result[0] = cal.get(Calendar.YEAR);
        result[1] = cal.get(Calendar.MONTH) + 1;
        result[2] = cal.get(Calendar.DAY_OF_MONTH);

        return result;
    }

    /**
     * @param format 参数类型,默认为yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeFormat(Date data, String format) {
        // A null or empty format falls back to the full "yyyy-MM-dd HH:mm:ss" timestamp. An
        // invalid pattern throws from the constructor, which sits outside the try.
        SimpleDateFormat sdf;
        if (TextUtils.isEmpty(format)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat(format);
        }
        String time = "";
        // Any exception thrown while formatting is swallowed, and the empty string is returned.
        try {
            time = sdf.format(data);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (DAY_OF_WEEK 1) maps to index 0.
     */
    static String[] dayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六",};

    /**
     * 秒转时间
     *
     * @param secondTime
     */
    public static String secToTime(int secondTime) {
        // Zero and negative inputs both give "00:00". Example: 125 gives "02:05". At an hour or
        // more, hours run on past a day, so 90000 (25 h) gives "25:00:00", up to "99:59:59".
        if (secondTime <= 0) {
            return "00:00";
        } else {
            int minute = secondTime / 60;
            if (minute < 60) {
                int second = secondTime % 60;
                return unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                int second = secondTime % 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }

    /**
     * 秒转时间
     *
     * @param secondTime
     */
    public static String secToDayTime(int secondTime) {
        // Always gives four padded fields, days:hours:minutes:seconds, and days are not capped.
        // Example: 90061 gives minute 1501, hour 25, day 1, then minute 1, second 1 and hour 1, so
        // the result is "01:01:01:01".
        if (secondTime <= 0) {
            return "00:00:00:00";
        } else {
            int minute = secondTime / 60;
            if (minute < 60) {
                int second = secondTime % 60;
                return "00:00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                int day = hour / 24;
                minute = minute % 60;
                int second = secondTime % 60;
                hour = hour % 24;
                return unitFormat(day) + ":" + unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
    }

    /**
     * 秒转时间
     *
     * @param secondTime
     */
    public static String secToDayTime1(int secondTime) {
        // Like secToDayTime, but the day field appears only from one day up, and only mm:ss is
        // shown under an hour. Example: 3700 gives minute 61, hour 1, day 0, so the result is
        // "01:01:40".
        if (secondTime <= 0) {
            return "00:00";
        } else {
            int minute = secondTime / 60;
            if (minute < 60) {
                int second = secondTime % 60;
                return unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                int day = hour / 24;
                minute = minute % 60;
                int second = secondTime % 60;
                hour = hour % 24;
                if (day > 0) {
                    return unitFormat(day) + ":" + unitFormat(hour) + ":" + unitFormat(minute) + ":"
                            + unitFormat(second);
                } else {
                    return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
    }

    /**
     * Pads only the values 0-9 to two digits; negative values and values of 10 or more are
     * returned as plain text, e.g. -5 gives "-5" and 123 gives "123".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 秒转天数，不足一天按一天算
     */
    public static String gsecToDay(long time) {
        // Anything below 86400 seconds, including zero and negative values, counts as one day.
        // Longer spans round up: 90000 gives day 1 with remainder 3600, so "2", while 172800 gives
        // exactly "2".
        if (time < 1 * 60 * 60 * 24) {
            return "1";
        }
        long day = time / (60 * 60 * 24);
        if (time % (60 * 60 * 24) > 0) {
            return (day + 1) + "";
        }
        return day + "";
    }

    /**
     * 秒转时间
     *
     * @param secondTime
     * @return 时分秒
     */
    public static String secToTime(long secondTime) {
        // Returns six digits HHmmss with no separators, and zero returns an empty string. Example:
        // 3725 gives minute 62, hour 1, minute 2, second 3725-3600-120=5, so the result is
        // "010205".
        if (secondTime == 0) {
            return "";
        } else {
            long minute = secondTime / 60;
            if (minute < 60) {
                long second = secondTime % 60;
                return "00" + unitFormat(minute) + unitFormat(second);
            } else {
                long hour = minute / 60;
                if (hour > 99) {
                    return "995959";
                }
                minute = minute % 60;
                long second = secondTime - hour * 3600 - minute * 60;
                return unitFormat(hour) + unitFormat(minute) + unitFormat(second);

            }
        }
    }

    /**
     * 秒转时间
     *
     * @param secondTime
     * @return 时分秒
     */
    public static String secToTime1(long secondTime) {
        // Under an hour it gives "MMmin SS", with no unit after the seconds, e.g. 125 gives "02min
        // 05". Past 99 hours it returns the same "995959" as secToTime(long).
        if (secondTime == 0) {
            return "0 min 0s";
        } else {
            long minute = secondTime / 60;
            if (minute < 60) {
                long second = secondTime % 60;
                return unitFormat(minute) + "min " + unitFormat(second);
            } else {
                long hour = minute / 60;
                if (hour > 99) {
                    return "995959";
                }
                minute = minute % 60;
                long second = secondTime - hour * 3600 - minute * 60;
                return unitFormat(hour) + "h " + unitFormat(minute) + "min " + unitFormat(
                        second);
            }
        }
    }

    /**
     * 秒转时分
     *
     * @param time
     */
    public static String minuteToTime1(int time) {
        // The input is in seconds, and any remaining seconds are dropped. Example: 3725 gives "01h
        // 02min ", and anything under 60 seconds gives "00min ", both with a trailing space.
        if (time == 0) {
            return "0 min 0s";
        } else {
            long minute = time / 60;
            if (minute < 60) {
                return unitFormat(minute) + "min ";
            } else {
                long hour = minute / 60;
                if (hour > 99) {
                    return "995959";
                }
                minute = minute % 60;
                return unitFormat(hour) + "h " + unitFormat(minute) + "min ";
            }
        }
    }

    /**
     * 毫秒转时间 时:分:秒
     */
    public static String changeTime(long mss) {

        // Sub-second milliseconds are truncated, and hours neither wrap at a day nor are capped.
        // Example: 90061000 ms gives sec1 90061, minute 1501 and hour 25, so the result is
        // "25:01:01".
        String sec = "";
        long sec1 = mss / 1000;
        long minute = sec1 / 60;
        long hour = minute / 60;
        if (hour > 0) {
            //大于1小时显示01：20：24
            sec += ""+ (hour < 10 ? "0" : "") + hour + ":";
        } else {
            //不足1小时显示00:18:24这种
            sec += ("00:");
        }
        sec += (minute % 60 < 10 ? "0" : "") + minute % 60 + ":";
        sec += sec1 % 60 < 10 ? ("0" + sec1 % 60) : sec1 % 60;
        return sec;
    }
    /**
     * 毫秒转时间 天:时:分:秒
     */
    public static String changeDayTime(long mss) {

        // Example: 90061000 ms gives sec1 90061, so 1 day, 90061 % 86400 = 3661 gives hour 1,
        // 90061 % 3600 = 61 gives minute 1, and the second is 1, giving "01:01:01:01". The else
        // branches give the same "00" that padding a zero would.
        String sec = "";
        long sec1 = mss / 1000;
        //天数
        if(sec1 / (24 * 60 * 60) > 0){
            sec += ""  +  (sec1 / 3600 / 24 <10? "0" : "") + sec1 / 3600 / 24+":";
        }else{
            sec += ("00:");
        }
        //不足一天的小时数
        if(sec1 % (24 * 60 * 60) > 0){
            long hour = sec1 % (24 * 60 * 60) / 3600;
            sec += ""  +  (hour <10? "0" : "") + hour+":";
        }else{
            sec += ("00:");
        }
        long minute = sec1 % 3600 / 60;
        sec += ""  + (minute < 10 ? "0" : "") + minute + ":";
        long second = sec1 % 60;
        if (second > 0) {
            sec += (second < 10 ? "0" : "") + second ;
        } else {
            sec += "00";
        }
        return sec;
    }

    /**
     * Only the hour field is capped, at 999, while minutes and seconds still come from the real
     * value. Example: 3600000000 ms gives 1000 hours, so the result is "999:00:00".
     */
    public static String changeDayTimeHour(long mss) {
        String sec = "";
        long sec1 = mss / 1000;
        long minute = sec1 / 60;
        long hour = sec1 / 3600;
        //小时数，最多显示999
        if(hour > 0){
            if(sec1 / 3600 < 1000){
                sec += ""  + (sec1 / 3600 <10? "0" : "") + sec1 / 3600+":";
            }else{
                sec += ""+ 999+":";
            }
        }else{
            sec += ("00:");
        }
        sec += (minute % 60 < 10 ? "0" : "") + minute % 60 + ":";
        sec += sec1 % 60 < 10 ? ("0" + sec1 % 60) : sec1 % 60;
        return sec;
    }

    /**
     * Long variant of unitFormat(int) with the same padding rule.
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * @param time
     */
    public static String getTime(long time) {
        // Builds a chat-style label for a timestamp, relative to the current local time.
        Calendar calendar = Calendar.getInstance();

        Calendar othercalendar = Calendar.getInstance();
        othercalendar.setTimeInMillis(time);

        String timeNotice = "";
        // The part-of-day word comes from the 24-hour hour in these bands: 0-5, 6-11, exactly 12,
        // 13-17 and 18-23. The word carries its own surrounding spaces.
        int hour = othercalendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 6) {
            timeNotice = " 凌晨 ";
        } else if (hour >= 6 && hour < 12) {
            timeNotice = " 早上 ";
        } else if (hour == 12) {
            timeNotice = " 中午 ";
        } else if (hour > 12 && hour < 18) {
            timeNotice = " 下午 ";
        } else if (hour >= 18) {
            timeNotice = " 晚上 ";
        }


        // Both patterns are identical, so the different-year and different-month branches print
        // the same full date. The "h" field is the 12-hour clock, so 13:05 prints as 1:05 after
        // the afternoon word.
        String timeformat1 = "yyyy年M月d日" + timeNotice + "h:mm";
        String timeformat2 = "yyyy年M月d日" + timeNotice + "h:mm";
        String timeFinalStr = "";
        // 不同的年份，直接显示多少年多少月
        boolean sameYear = calendar.get(Calendar.YEAR) == othercalendar.get(Calendar.YEAR);
        if (!sameYear) {
            timeFinalStr = getYearTime(time, timeformat2);
        } else {
            // 同一年里不同的月份，直接显示多少月多少日
            boolean sameMonth = calendar.get(Calendar.MONTH) == othercalendar.get(Calendar.MONTH);
            if (!sameMonth) {
                timeFinalStr = getYearTime(time, timeformat1);
            } else {
                // 同月不同的日期
                int dayOffset = calendar.get(Calendar.DAY_OF_MONTH)
                        - othercalendar.get(Calendar.DAY_OF_MONTH);
                switch (dayOffset) {
                    case 0:// 同一天
                        timeFinalStr = getHourAndMin(time);
                        break;
                    case 1:// 昨天
                        timeFinalStr = "昨天 " + timeNotice + getHourAndMin(time);
                        break;
                    case 2:// 前天
                    case 3:
                    case 4:
                    case 5:
                    case 6:// 同一周内显示简短的星期,周日显示日期
                        // Days two to six back show a weekday name only while WEEK_OF_MONTH
                        // matches. A Sunday shows the full date instead.
                        boolean sameWeek = othercalendar.get(Calendar.WEEK_OF_MONTH) == calendar.get(
                                Calendar.WEEK_OF_MONTH);
                        if (sameWeek) {
                            int dayOfWeek = othercalendar.get(Calendar.DAY_OF_WEEK);
                            if (dayOfWeek == 1) {
                                timeFinalStr = getYearTime(time, timeformat1);
                            } else {
                                timeFinalStr = dayNames[dayOfWeek - 1] + timeNotice + getHourAndMin(
                                        time);
                            }
                        } else {
                            timeFinalStr = getYearTime(time, timeformat1);
                        }
                        break;
                    default:// 日期相差7天或以上，显示多少月多少日
                        timeFinalStr = getYearTime(time, timeformat1);
                        break;
                }
            }
        }
        return timeFinalStr;
    }

    /**
     * Uses the 24-hour clock in the default zone, unlike the "h" field in getTime's date patterns.
     */
    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time, String format) {
        SimpleDateFormat format2 = new SimpleDateFormat(format);
        // Fixing the zone makes the output independent of the device's time zone setting.
        format2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format2.format(new Date(time));
    }

    public static String getYearTime(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * Expects "year-month..." text and ignores the day of month. Whole years come from a month
     * count: for a birth year five years back, birth month 8 and current month 3, 60-8+3=55, and
     * 55/12 gives 4. Text without a dash or with non-numeric parts throws from the index or
     * parseInt.
     */
    public static int getAge(String birthday) {
        Log.d(TAG, "getAge:" + birthday);
        String[] b = birthday.split("-");
        if (b[0] != null && b[1] != null) {
            int age = 0;
            Calendar cal = Calendar.getInstance();
            int currentyear = cal.get(Calendar.YEAR);
            int currentmonth = cal.get(Calendar.MONTH) + 1;
            // A birth year equal to the current year gives 0 without the month arithmetic.
            if (currentyear == Integer.parseInt(b[0])) {
                return 0;
            } else {
                int currentAge = (currentyear - Integer.parseInt(b[0])) * 12
                        - Integer.parseInt(b[1]) + currentmonth;
                age = currentAge / 12;
                return age;
            }
        } else {
            return 0;
        }
    }

    /**
     * 当前月的天数
     */
    public static int getCurrentMonthDay() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Moves to the first of the month, then roll(-1) wraps within the same month to its last
        // day instead of stepping into the previous month, so a 30-day month yields 30.
        cal.set(java.util.Calendar.DATE, 1);
        cal.roll(java.util.Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    /**
     * @param month
     */
    public static int getMonthDay(int year, int month) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // The day is set to 1 first so that a current day such as 31 cannot overflow into the
        // following month once the month changes. getActualMaximum then gives the month length,
        // e.g. 29 for a leap-year February.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1); // 注意,Calendar对象默认一月为0
        return cal.getActualMaximum(java.util.Calendar.DATE);
    }

    public static long getTodayStartTime() {
        final String FORMAT = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT);
        ParsePosition pos = new ParsePosition(0);
        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, giving local
        // midnight in milliseconds.
        Date strtodate = formatter.parse(getTimeFormat(new Date(), FORMAT), pos);
        return strtodate.getTime();
    }
    public static String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static int getCurrentDayOfMonth(){
        // Formats today with DAY_PATTERN, and parseInt drops the leading zero, so the result is
        // 1-31.
        SimpleDateFormat sdf =new SimpleDateFormat(DAY_PATTERN);
        return Integer.parseInt(sdf.format(new Date(System.currentTimeMillis())));
    }

    public static String getCurrentDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(System.currentTimeMillis()));

    }


    /**
     * 指定格式获取日期
     *
     * @param date
     */
    public static String getFormatterTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static long getStartTime(String date) {
        String dateTime = date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing stops after the day, so trailing text such as a time part is ignored and local
        // midnight of that date is returned.
        Date dt2 = sdf.parse(dateTime, new ParsePosition(0));
        System.out.println(dt2);
        return dt2.getTime();
    }

    /**
     * 把"x小时x分钟x秒"形式的字符串转为毫秒
     */
    public static long getTimeFromString(String str) {
        // Reads optional hour, minute and second parts in that order and returns milliseconds.
        // Example: "1小时30分钟5秒" gives 3600+1800+5=5405 and then 5405000. After an hours part,
        // seconds are read only through a minutes part, and text with none of the three units
        // gives 0.
        int ms = 0;
        int h = 0;
        int s = 0;
        if (str.contains("小时")) {
            String[] cb = str.split("小时");
            h = 3600 * Integer.parseInt(cb[0]);
            if (cb.length > 1 && cb[1].contains("分钟")) {
                String[] cb1 = cb[1].split("分钟");
                ms = 60 * Integer.parseInt(cb1[0]);
                if (cb1.length > 1 && cb1[1].contains("秒")) {
                    String[] cs = cb1[1].split("秒");
                    s = Integer.parseInt(cs[0]);
                }
            }
        } else if (str.contains("分钟")) {
            String[] cb1 = str.split("分钟");
            ms = 60 * Integer.parseInt(cb1[0]);
            if (cb1.length > 1 && cb1[1].contains("秒")) {
                String[] cs = cb1[1].split("秒");
                s = Integer.parseInt(cs[0]);
            }
        } else if (str.contains("秒")) {
            String[] cs = str.split("秒");
            s = Integer.parseInt(cs[0]);
        }
        long len = h + ms + s * 1;
        //毫秒
        len = len * 1000L;
        return len;
    }

    /**
     * Renders seconds as Chinese units. At an hour or more, seconds are dropped: 3725 gives mins
     * 62, hour 1 and min 2, so the result is "1小时2分", while 120 gives "2分钟".
     */
    public static String getTimeString(int duration) {
        if (duration == 0) {
            return "0秒";
        }
        int mins = duration / 60;
        if (mins == 0) {
            return duration + "秒钟";
        }
        int hour = mins / 60;
        if (hour == 0) {
            int sec = duration % 60;
            if (sec == 0) {
                return mins + "分钟";
            } else {
                return mins + "分" + sec + "秒";
            }
        } else {
            int min = mins % 60;
            if (min == 0) {
                return duration / 3600 + "小时";
            } else {
                return duration / 3600 + "小时" + min + "分";
            }
        }
    }

    /**
     * 得到日期差
     *
     * @param time
     */
    public static String getTimeDiff(String time) {
        // Gives an "ago" label from a "yyyy-MM-dd HH:mm:ss" string. A time at or after now gives
        // the one-second label, and differences of ten days or more return the input text
        // unchanged.
        Calendar currentC = Calendar.getInstance();
        long now = currentC.getTimeInMillis();
        Date commitTime = getDateFormat(time, "yyyy-MM-dd HH:mm:ss");
        long diff = now - commitTime.getTime();

        if (diff <= 0) {
            return "1秒钟前";
        }
        int second = 1000; // 秒
        int minute = 60 * second; // 分钟
        int hour = 60 * minute; //小时
        int day = 24 * hour; // 天
        // The thresholds are int milliseconds, and day * 10 is 864000000, which still fits in an
        // int.
        if (diff < minute) { // 秒
            second = (int) (diff / 1000);
            // A difference under 1000 ms divides to 0, so it is raised to 1 to avoid a "0 seconds"
            // label.
            if (second == 0) {
                second = 1;
            }
            return second + "秒钟前";
        } else if (diff < hour) { // 分钟
            minute = (int) (diff / (60 * 1000));
            if (minute == 0) {
                minute = 1;
            }
            return minute + "分钟前";
        } else if (diff < day) { // 小时
            hour = (int) (diff / (60 * 60 * 1000));
            if (hour == 0) {
                hour = 1;
            }
            return hour + "小时前";
        } else if (diff < day * 10) { // 天
            int days = (int) (diff / (24 * 60 * 60 * 1000));
            if (days == 0) {
                days = 1;
            }
            return days + "天前";
        }

        return time;
    }

    /**
     * 把Date转化为Calendar
     *
     * @param date
     */
    public static Calendar dateToCalendar(Date date) {
        // The Calendar uses the default zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static String convertTimeToString(String pattern, long timeMillis) {
        if (TextUtils.isEmpty(pattern)) {
            // A null or empty pattern falls back to minute precision without seconds.
            pattern = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(timeMillis));
    }
}
