/*
 * Formats and compares dates and times for display, turning Date objects, Unix timestamps,
 * "yyyy年MM月dd日" strings and "HH:mm" texts into labels such as today, yesterday, weekday names,
 * clock times and durations. String-taking methods parse first and delegate:
 * formatChineseDateLabel feeds formatDayLabel, dayOffsetFromDateString feeds dayOffsetFromToday,
 * and the two weekday variants feed formatWeekdayLabel and formatWeekdayLabelCst. Most comparisons
 * format both dates with the same month-day pattern and compare the texts, so the year plays no
 * part. Localized words come from string resources through TVApplication, and the CST variants fix
 * the zone at UTC+8 instead of the device default.
 */
package util;

import android.content.res.Resources;

import app.res2.StringRes;

import util.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.FiltrateBean;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils {
    /**
     * Zero-padding formatter in English locale; with pattern "00", 5 formats as "05".
     */
    private static java.text.DecimalFormat twoDigitFormat =
            (java.text.DecimalFormat) java.text.NumberFormat.getInstance(java.util.Locale.ENGLISH);

    private static StringBuilder sharedBuilder = new StringBuilder();

    static {
        // Applies the pattern once at class load so every use pads to two digits.
        twoDigitFormat.applyPattern("00");
    }

    /**
     * 判断上映时间在当前时间之后
     *
     * @param time 09:00
     */
    public static boolean isTimeAfterNow(String time) {
        if (null == time || time.equals("")) {
            return false;
        }

        // Expects "H:mm" style text; no colon throws ArrayIndexOutOfBoundsException and
        // non-numeric parts throw NumberFormatException.
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);//时
        int minu = Integer.parseInt(split[1]);//分

        // Sets the given clock time on today's date in the UTC+8 zone with seconds and millis
        // zeroed, so "09:00" means 09:00:00.000 today there; the result is true only when that
        // moment is strictly later than now.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minu);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        if (timeInMillis > System.currentTimeMillis()) {
            return true;
        }

        return false;
    }

    /**
     * 显示电影年份
     */
    public static String currentYearText() {

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();

        // Result is the current year followed by 年, the year part that dayOffsetFromDateString's
        // pattern expects.
        int year = calendar.get(Calendar.YEAR);

        return year + "年";
    }

    public static String currentTimeText() {

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();

        //年月日
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Clears the builder before formatting; only hour and minute reach the output.
        mFormatBuilder.setLength(0);

        // Both branches produce 24-hour "HH:mm", so 9:05 gives "09:05" and 21:05 gives "21:05".
        if (hour >= 12) {
            return mFormatter.format("%02d:%02d", hour, minute).toString();
        } else {
            return mFormatter.format("%02d:%02d", hour, minute).toString();
        }

    }


    /**
     * 计算日期是最近7天中的第几天（今天为1，昨天为2，依次类推），不在范围内返回0
     *
     * @param date
     * @return
     */
    public static int dayOffsetFromToday(Date date) {
        // A null date returns 0, the same as a date outside the last seven days.
        if (null == date) {
            return 0;
        }
        Resources resources = TVApplication.getAppResources();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Only month and day are compared, so a date exactly one year back also yields 1; the
        // device's default zone applies throughout.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");

        String timeStr = dayFormat.format(calendar.getTime());

        // Each offset builds a fresh calendar from now and steps back by whole days, so the seven
        // texts cover today through six days ago.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.add(Calendar.DATE, 0);
        String todayText = dayFormat.format(todayCalendar.getTime());

        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        String yesterdayText = dayFormat.format(yesterdayCalendar.getTime());

        Calendar twoDaysAgoCalendar = Calendar.getInstance();
        twoDaysAgoCalendar.add(Calendar.DATE, -2);
        String twoDaysAgoText = dayFormat.format(twoDaysAgoCalendar.getTime());

        Calendar threeDaysAgoCalendar = Calendar.getInstance();
        threeDaysAgoCalendar.add(Calendar.DATE, -3);
        String threeDaysAgoText = dayFormat.format(threeDaysAgoCalendar.getTime());

        Calendar fourDaysAgoCalendar = Calendar.getInstance();
        fourDaysAgoCalendar.add(Calendar.DATE, -4);
        String fourDaysAgoText = dayFormat.format(fourDaysAgoCalendar.getTime());

        Calendar fiveDaysAgoCalendar = Calendar.getInstance();
        fiveDaysAgoCalendar.add(Calendar.DATE, -5);
        String fiveDaysAgoText = dayFormat.format(fiveDaysAgoCalendar.getTime());

        Calendar sixDaysAgoCalendar = Calendar.getInstance();
        sixDaysAgoCalendar.add(Calendar.DATE, -6);
        String sixDaysAgoText = dayFormat.format(sixDaysAgoCalendar.getTime());

        // Result is the day offset plus one: today 1, yesterday 2, six days ago 7, anything else
        // 0.
        if (timeStr.equals(todayText)) {
            return 1;
        } else if (timeStr.equals(yesterdayText)) {

            return 2;
        } else if (timeStr.equals(twoDaysAgoText)) {

            return 3;
        }else if (timeStr.equals(threeDaysAgoText)) {

            return 4;
        }else if (timeStr.equals(fourDaysAgoText)) {

            return 5;
        }else if (timeStr.equals(fiveDaysAgoText)) {

            return 6;
        }else if (timeStr.equals(sixDaysAgoText)) {

            return 7;
        }

        return 0;
    }


    /**
     * 今天返回“今天”的文字，其他日期返回 MM-dd
     *
     * @param date
     * @return
     */
    public static String formatDayLabel(Date date) {
        if (null == date) {
            return null;
        }
        Resources resources = TVApplication.getAppResources();
        String s_sunday = resources.getString(StringRes.sunday);
        String s_monday = resources.getString(StringRes.monday);
        String s_tuesday = resources.getString(StringRes.tuesday);
        String s_wednesday = resources.getString(StringRes.wednesday);
        String s_thursday = resources.getString(StringRes.thursday);
        String s_friday = resources.getString(StringRes.friday);
        String s_saturday = resources.getString(StringRes.saturday);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Matching is on "MM-dd" text, so any date with today's month and day, in any year,
        // returns the localized today word; other dates return their "MM-dd" text.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");

        String timeStr = dayFormat.format(calendar.getTime());

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.add(Calendar.DATE, 0);
        String todayText = dayFormat.format(todayCalendar.getTime());

        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        String yesterdayText = dayFormat.format(yesterdayCalendar.getTime());

        Calendar twoDaysAgoCalendar = Calendar.getInstance();
        twoDaysAgoCalendar.add(Calendar.DATE, -2);
        String twoDaysAgoText = dayFormat.format(twoDaysAgoCalendar.getTime());


        if (timeStr.equals(todayText)) {
            return TVApplication.getAppResources().getString(StringRes.today);
        } else {

            return timeStr;
        }
    }

    /**
     * 判断需要显示的日期名称（今天/昨天/前天/星期几）和月日，如 今天(11/22)
     *
     * @param date
     * @return
     */
    public static String formatWeekdayLabel(Date date) {
        if (null == date) {
            return null;
        }
        Resources resources = TVApplication.getAppResources();
        String weekdayNames[] = new String[7];
        weekdayNames[0] = resources.getString(StringRes.sunday);
        weekdayNames[1] = resources.getString(StringRes.monday);
        weekdayNames[2] = resources.getString(StringRes.tuesday);
        weekdayNames[3] = resources.getString(StringRes.wednesday);
        weekdayNames[4] = resources.getString(StringRes.thursday);
        weekdayNames[5] = resources.getString(StringRes.friday);
        weekdayNames[6] = resources.getString(StringRes.saturday);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // weekdayNames directly; Wednesday gives 3.
        int weekdayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekdayIndex < 0) weekdayIndex = 0;

        SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd");

        String timeStr = dayFormat.format(calendar.getTime());

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.add(Calendar.DATE, 0);
        String todayText = dayFormat.format(todayCalendar.getTime());

        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        String yesterdayText = dayFormat.format(yesterdayCalendar.getTime());

        Calendar twoDaysAgoCalendar = Calendar.getInstance();
        twoDaysAgoCalendar.add(Calendar.DATE, -2);
        String twoDaysAgoText = dayFormat.format(twoDaysAgoCalendar.getTime());

        String dateString = null;

        // Relative words take priority over weekday names and are checked newest first; yesterday,
        // for example, yields the localized yesterday word followed by the month and day in
        // parentheses.
        if (timeStr.equals(todayText)) {
            dateString = TVApplication.getAppResources().getString(StringRes.today);
        } else if (timeStr.equals(yesterdayText)) {

            dateString = TVApplication.getAppResources().getString(StringRes.yesterday);
        } else if (timeStr.equals(twoDaysAgoText)) {

            dateString = TVApplication.getAppResources().getString(StringRes.day_before_yesterday);
        } else {

            dateString = weekdayNames[weekdayIndex];

        }

        return dateString + "(" + timeStr + ")";
    }

    /**
     * 判断需要显示的日期和星期几（按东八区计算）
     *
     * @param date
     * @return
     */
    public static String formatWeekdayLabelCst(Date date) {
        if (null == date) {
            return null;
        }
        Resources resources = TVApplication.getAppResources();
        String weekdayNames[] = new String[7];
        weekdayNames[0] = resources.getString(StringRes.sunday);
        weekdayNames[1] = resources.getString(StringRes.monday);
        weekdayNames[2] = resources.getString(StringRes.tuesday);
        weekdayNames[3] = resources.getString(StringRes.wednesday);
        weekdayNames[4] = resources.getString(StringRes.thursday);
        weekdayNames[5] = resources.getString(StringRes.friday);
        weekdayNames[6] = resources.getString(StringRes.saturday);

        // The calendar in Asia/Shanghai and the formatter in GMT+8 both work at UTC+8, so weekday
        // and month-day agree with each other whatever the device zone.
        TimeZone cstTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
        Calendar calendar = Calendar.getInstance(cstTimeZone);
        calendar.setTime(date);

        int weekdayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekdayIndex < 0) weekdayIndex = 0;

        SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd");
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        dayFormat.setTimeZone(tz);

        String timeStr = dayFormat.format(calendar.getTime());

        // 创建时间日历
        Calendar todayCalendar = Calendar.getInstance(cstTimeZone);
        todayCalendar.add(Calendar.DATE, 0);
        String todayText = dayFormat.format(todayCalendar.getTime());

        Calendar yesterdayCalendar = Calendar.getInstance(cstTimeZone);
        yesterdayCalendar.add(Calendar.DATE, -1);
        String yesterdayText = dayFormat.format(yesterdayCalendar.getTime());

        Calendar twoDaysAgoCalendar = Calendar.getInstance(cstTimeZone);
        twoDaysAgoCalendar.add(Calendar.DATE, -2);
        String twoDaysAgoText = dayFormat.format(twoDaysAgoCalendar.getTime());

        String dateString = null;

        if (timeStr.equals(todayText)) {
            dateString = TVApplication.getAppResources().getString(StringRes.today);
        } else if (timeStr.equals(yesterdayText)) {

            dateString = TVApplication.getAppResources().getString(StringRes.yesterday);
        } else if (timeStr.equals(twoDaysAgoText)) {

            dateString = TVApplication.getAppResources().getString(StringRes.day_before_yesterday);
        } else {

            dateString = weekdayNames[weekdayIndex];

        }

        // Label and month-day are separated by a newline here, not by parentheses.
        return dateString + "\n" + timeStr;
    }

    /**
     * 判断需要显示的日期后缀
     *
     * @param text  Unix时间戳，如：1435320904
     * @param referenceText 作为参照的当前时间戳
     * @return
     */
    public static String formatRelativeDay(String text, String referenceText) {
        if (null == text) {
            return null;
        }
        Resources resources = TVApplication.getAppResources();

        Calendar calendar = Calendar.getInstance();
        // The text is a Unix timestamp string read by parseEpochSeconds: 13 digits are
        // milliseconds, other lengths seconds.
        calendar.setTime(parseEpochSeconds(text));
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");

        // 电影日期
        String timeStr = dayFormat.format(calendar.getTime());

        // 创建今天日历
        Calendar todayCalendar = Calendar.getInstance();
        // Days are counted back from referenceText rather than from now, so the same pair of
        // timestamps always gives the same label.
        todayCalendar.setTime(parseEpochSeconds(referenceText));
        todayCalendar.add(Calendar.DATE, 0);
        String todayText = dayFormat.format(todayCalendar.getTime());

        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.setTime(parseEpochSeconds(referenceText));
        yesterdayCalendar.add(Calendar.DATE, -1);
        String yesterdayText = dayFormat.format(yesterdayCalendar.getTime());

        Calendar twoDaysAgoCalendar = Calendar.getInstance();
        twoDaysAgoCalendar.setTime(parseEpochSeconds(referenceText));
        twoDaysAgoCalendar.add(Calendar.DATE, -2);
        String twoDaysAgoText = dayFormat.format(twoDaysAgoCalendar.getTime());

        // Falls back to the "MM-dd" text when the dates are more than two days apart; as
        // elsewhere, the year is ignored.
        if (timeStr.equals(todayText)) {
            return resources.getString(StringRes.today);
        } else if (timeStr.equals(yesterdayText)) {

            return resources.getString(StringRes.yesterday);
        } else if (timeStr.equals(twoDaysAgoText)) {

            return resources.getString(StringRes.day_before_yesterday);
        } else {

            return timeStr;
        }


    }

    /**
     * 比较时分
     *
     * @param startTime 09:00
     * @param endTime   10:00
     * @return
     */
    public static boolean isInTimeRange(String startTime, String endTime) throws ParseException {
        if (startTime == null || startTime.equals("")) {
            return false;
        }
        if (endTime == null || endTime.equals("")) {
            return false;
        }
        // Parsing "HH:mm" alone gives a time on the epoch day in the default zone, so now is
        // reformatted and reparsed to land on that same day with seconds dropped.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        long start = df.parse(startTime).getTime();
        long end = df.parse(endTime).getTime();
        long now = df.parse(df.format(new Date(System.currentTimeMillis()))).getTime();
        // Both ends are inclusive, and a range crossing midnight such as "22:00" to "02:00" has
        // start after end and returns false at any time. Unparsable text throws ParseException to
        // the caller.
        if (now >= start && now <= end) {
            return true;
        }
        return false;
    }

    /**
     * 格式化中文日期，今天显示“今天”的文字，其他显示 MM-dd
     *
     * @param date 2017年05月05日
     * @return
     */
    public static String formatChineseDateLabel(String date) {
        if (null == date) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // The ParsePosition overload returns null instead of throwing on bad input, and
        // formatDayLabel then returns null.
        Date d = simpleDateFormat.parse(date, new ParsePosition(0));

        return formatDayLabel(d);
    }

    /**
     * 判断当前选中的日期和当前日期的差值
     *
     * @param date 用户选择的日期
     * @return
     */
    public static int dayOffsetFromDateString(String date) {
        if (null == date) {
            return 0;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // An unparsable string becomes null, which dayOffsetFromToday maps to 0.
        Date d = simpleDateFormat.parse(date, new ParsePosition(0));

        return dayOffsetFromToday(d);
    }

    /**
     * 秒数格式化为时分 09:08
     *
     * @param date 秒数
     * @return
     */
    public static String formatHourMinute(String date) {

        // Empty input gives ""; null throws NullPointerException and non-numeric text
        // NumberFormatException.
        if (date.isEmpty()) {
            return "";
        }

        int seconds = Integer.parseInt(date);
        // Leftover seconds are dropped: "3665" gives hour 1, remainder 65, minute 1, so "01:01".
        // Hours of 100 or more print in full.
        int hour = seconds / 3600;
        seconds -= hour * 3600;
        int minute = seconds / 60;
        String hourString = "";
        String minuteString = "";

        hourString = (hour < 10) ? "0" + hour : "" + hour;
        minuteString = (minute < 10) ? "0" + minute : "" + minute;
        return hourString + ":" + minuteString;
    }

    /**
     * 时间戳格式化为 2017年05月02日
     *
     * @param date 时间戳（13位为毫秒，其他按秒）
     * @return
     */
    public static String formatEpochDate(String date) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // The date is rendered at UTC+8 regardless of the device zone.
        dayFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        long timestamp = Long.parseLong(date);

        // 把这个时间戳转换成一个日期
        Date dateDisplay;
        // Length decides the unit: exactly 13 characters means milliseconds, anything else seconds
        // multiplied by 1000, so the 10-digit 1435320904 becomes 1435320904000 ms.
        if (date.length() == 13) {
            dateDisplay = new Date(timestamp);
        } else {
            dateDisplay = new Date(timestamp * 1000L);
        }

        return dayFormat.format(dateDisplay);
    }

    public static Date parseEpochSeconds(String text) {

        // Non-numeric text throws NumberFormatException; the same 13-character rule as
        // formatEpochDate picks milliseconds or seconds.
        long timestamp = new Long(text).longValue();
        // 把这个时间戳转换成一个日期，13位为毫秒，其他按秒
        Date date;
        if (text.length() == 13) {
            date = new Date(timestamp);
        } else {
            date = new Date(timestamp * 1000L);
        }

        return date;
    }

    /**
     * 格式化中文日期为日期名称（今天/昨天/前天/星期几）和月日
     *
     * @param date 2017年05月05日
     * @return
     */
    public static String formatChineseDateWeekday(String date) {

        if (null == date) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Parsed in the default zone, so the label follows the device zone; a failed parse yields
        // null and formatWeekdayLabel returns null.
        Date d = simpleDateFormat.parse(date, new ParsePosition(0));

        return formatWeekdayLabel(d);
    }

    /**
     * CST的日期和周（带时区处理）
     *
     * @param date 2017年05月05日
     * @return
     */
    public static String formatCstDateLabel(String date) {

        if (null == date) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // 设置与 formatWeekdayLabelCst() 相同的时区处理
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        // Parsing at GMT+8 makes midnight of the given day in UTC+8 the instant passed on,
        // matching the zone formatWeekdayLabelCst formats in, so the day cannot shift to a
        // neighbouring one.
        Date d = simpleDateFormat.parse(date, new ParsePosition(0));

        return formatWeekdayLabelCst(d);
    }

    /**
     * 毫秒转化为小时、分钟、秒时间格式
     *
     * @param timeMs
     * @return
     */
    public static String formatSecondsHms(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        //转换成秒
        int totalSeconds = timeMs / 1000;
        // The input is milliseconds: 3,725,000 ms is 3725 s, giving 1 h 2 min 5 s and "01:02:05".
        // Both branches print hours, and the int input caps the value near 596 hours.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        }
    }

    public static String formatMillisHms(long millis) {
        // 1. 计算总秒数
        long totalSeconds = millis / 1000;
        // 2. 分解为时、分、秒
        long seconds = totalSeconds % 60;
        // Same split on a long, truncating partial seconds, so 59,999 ms prints "00:00:59"; hours
        // are not wrapped at 24.
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // 3. 格式化输出
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public static FiltrateBean buildYearFilter(int yearOffset) {
        // 创建几年前的日期
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); // 日期格式化
        FiltrateBean filtrateBean = new FiltrateBean();
        // Steps back yearOffset years from now; offset 0 gives the current year with id 1, offset
        // 2 the year two back with id 3.
        calendar.add(Calendar.YEAR, -yearOffset); // 动态偏移
        // 输出结果
        String formattedDate = formatter.format(calendar.getTime());
        // The range starts on January 1 of that year and ends on "-12-30" of the same year.
        filtrateBean.setRelease_date_extent_start(formattedDate + "-01-01");
        filtrateBean.setId(yearOffset + 1);
        Logger.debug("=====开始日期===" + formattedDate);
        // Offset 5 becomes an open-ended bucket: its name joins that year with "2000" and its
        // start is replaced by the fixed literal, so it covers everything from that literal to the
        // end of that year.
        if (yearOffset == 5) {
            filtrateBean.setName(formattedDate + "-2000");
            filtrateBean.setRelease_date_extent_end(formattedDate + "-12-30");
            filtrateBean.setRelease_date_extent_start("2000-01-01");
        } else {
            filtrateBean.setName(formattedDate);
            Logger.debug("=====结果日期===" + formattedDate);
            filtrateBean.setRelease_date_extent_end(formattedDate + "-12-30");
        }
        return filtrateBean;
    }




}
