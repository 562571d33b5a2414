/*
 * Formats, parses and shifts java.util.Date values and turns them into Chinese display text:
 * relative ages, weekday names, day labels, zodiac and constellation names. The shared DateFormat
 * constants are passed to formatDate, parseDate and formatNowWith. dateTimeFormat and timeFormat
 * are also used inside formatRelativeTime and formatDayTime, so input strings for those two must
 * have the "yyyy-MM-dd HH:mm:ss" shape. Date arithmetic goes through a default Calendar, which is
 * lenient, and the constellation lookups depend on the index order of the name and start-day
 * arrays.
 */
package com.dratatec.renzi;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

    public static final DateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日");

    public static final DateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");

    public static final DateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public static final DateFormat slashDateMinuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public static final DateFormat dashDateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final DateFormat dayTimeFormat = new SimpleDateFormat("dd日 HH:mm");

    public static final DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * getConstellation picks entries from this array by fixed index: index 0 is the sign that
     * spans late December and January, and index 11 is the sign just before it.
     */
    public static final String[] constellationNames = {"魔羯座","水瓶座","双鱼座","白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座"};

    /**
     * getChineseZodiac indexes this array by year % 12, so element 0 belongs to years divisible by
     * 12.
     */
    public static final String[] chineseZodiacNames = {"猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};

    /**
     * Element i is the sign that begins during Calendar.MONTH i; the array pairs index for index
     * with constellationStartDays.
     */
    public static final String[] constellationNamesByMonth = {
            "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"
    };
    /**
     * Each entry is the first day of its month that belongs to the sign at the same index; for
     * example, index 2 (March) holds 21, so day 21 of March onward maps to element 2.
     */
    public static final int[] constellationStartDays = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    /**
     * A new SimpleDateFormat is built from the pattern on every call; an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatNow(String formatterstring) {
        DateFormat nowDateFormat = new SimpleDateFormat(formatterstring);
        return nowDateFormat.format(new Date());
    }

    public static String formatNowWith(DateFormat formatter) {
        return formatter.format(new Date());
    }

    /**
     * The lenient Calendar carries an overflowing day into the next month, so 30 January plus 5
     * days gives 4 February; a negative count moves backwards the same way.
     */
    public static Date addDays(Date d, int days){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + days);
        return calendar.getTime();
    }

    /**
     * When parsing fails, the stack trace is printed and null is returned, so callers must check
     * for null.
     */
    public static Date parseDate(String d, DateFormat format) {
        Date result = null;
        try {
            result = format.parse(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDate(Date d, DateFormat format) {
        return format.format(d);
    }

    public static Date addHours(Date d, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // HOUR is the 12-hour field, but the lenient Calendar still carries the sum into AM_PM and
        // the day, so 11 PM plus 3 hours lands on 2 AM of the next day.
        calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + hours);
        return calendar.getTime();
    }

    public static Date addMinutes(Date d, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Minutes carry the same way as days in addDays: minute 50 plus 20 becomes 10 minutes past
        // the next hour.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        return calendar.getTime();
    }

    public static String getWeekdayName(Date d){
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays from
        // 0 to 6; the guard keeps the index from going negative.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * True only when target is strictly later than d, the case in which Date.compareTo returns 1;
     * equal times give false.
     */
    public static boolean isAfter(Date d, Date target) {
        return target.compareTo(d) == 1;
    }
    /**
     * The result is negative when end is before begin.
     */
    public static long millisBetween(Date begin, Date end){
        return end.getTime() - begin.getTime();
    }


    // Times older than 30 days (or unparsable) are returned unchanged.
    public static String formatRelativeTime(String gonggonnaozhongshijian) {
        // The result starts as the input, so any case that no branch below replaces returns the
        // input as it came.
        String gonggonnaozhongshijianShow = gonggonnaozhongshijian;
        try {
            if (gonggonnaozhongshijian == null) {
                gonggonnaozhongshijianShow = "";
            }else {
                Date d = dateTimeFormat.parse(gonggonnaozhongshijian);
                Calendar fabuCalendar = Calendar.getInstance();
                fabuCalendar.setTime(d);
                Calendar dangqianCalendar = Calendar.getInstance();
                Date dangqianDate = dangqianCalendar.getTime();
                // Integer division drops partial seconds, and a time in the future gives a
                // negative interval, which falls into the first branch.
                long intervalInSeconds = millisBetween(d, dangqianDate) / 1000;
                if (intervalInSeconds < 300) {
                    gonggonnaozhongshijianShow = "刚刚";
                }else if (intervalInSeconds >= 300 && intervalInSeconds < 3600) {
                    // Whole minutes are truncated, so 359 seconds gives 5.
                    gonggonnaozhongshijianShow = (intervalInSeconds / 60) + "分钟前";
                }else if (intervalInSeconds >= 3600 && intervalInSeconds < 86400 ) {
                    gonggonnaozhongshijianShow = (intervalInSeconds / 3600) + "小时前";
                }else if (intervalInSeconds >= 86400 && intervalInSeconds < 86400 * 30) {
                    gonggonnaozhongshijianShow = (intervalInSeconds / 86400) + "天前";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gonggonnaozhongshijianShow;
    }

    /**
     * Labels a "yyyy-MM-dd HH:mm:ss" string by calendar days back from today, not by elapsed
     * hours, and adds its HH:mm time; a parse failure or a year after the current one yields the
     * plain "today" text.
     */
    public static String formatDayTime(String dateTime) {
        try {
            Calendar dangqianCalendar = Calendar.getInstance();
            dangqianCalendar.setTime(new Date(System.currentTimeMillis()));
            int dangqianNian = dangqianCalendar.get(Calendar.YEAR);
            int dangqianRiQi = dangqianCalendar.get(Calendar.DAY_OF_YEAR);

            Calendar jieshourenwuCalendar = Calendar.getInstance();
                jieshourenwuCalendar.setTime(dateTimeFormat.parse(dateTime));
            int jieshourenwuNian = jieshourenwuCalendar.get(Calendar.YEAR);
            int jieshourenwuRiQi = jieshourenwuCalendar.get(Calendar.DAY_OF_YEAR);
            // A date of an earlier year is counted back from this year by the days of the years between.
            for (int nian = jieshourenwuNian; nian < dangqianNian; nian++) {
                // Example: today is day 2 of the year and the value is day 365 of a 365-day
                // previous year; subtracting 365 gives 0, so cha is 2 and the result is 前天 plus
                // the time.
                jieshourenwuRiQi -= new GregorianCalendar(nian, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
            }


            if (jieshourenwuNian <= dangqianNian) {
                // Days are counted by DAY_OF_YEAR of this year.
                int cha = dangqianRiQi - jieshourenwuRiQi;
                // Zero means the same calendar day, so 00:01 and 23:59 of today both give 今天.
                if (cha == 0) {
                    return "今天" + timeFormat.format(jieshourenwuCalendar.getTime());
                }else if (cha == 1){
                    return "昨天" + timeFormat.format(jieshourenwuCalendar.getTime());
                }else if (cha == 2) {
                    return "前天" + timeFormat.format(jieshourenwuCalendar.getTime());
                }else {
                    return cha + "天前" + timeFormat.format(jieshourenwuCalendar.getTime());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "今天";
    }

    // Returns -1 if the range is invalid, 0 before start, 1 within range, 2 after end.
    public static int compareClockRange(String currentTime, String startTime, String endTime) {
        int badgeStatus = 0;
        int beginSeconds = 0;
        int endSeconds = 0;
        int currentSeconds = 0;

        // Each string is read as "HH:mm" split on ':'; only the first two parts count, so seconds
        // are ignored and each string needs at least one colon.
        String[] kaoqinStartStrs = startTime.split(":");
        String[] kaoqinEndStrs = endTime.split(":");

        String[] currentTimeStrs = currentTime.split(":");

        try {
            // Example: 09:30 gives 9*3600 + 30*60 = 34200. If a part is not numeric, the
            // assignments after it are skipped and keep their earlier values; a bad start time
            // leaves all three at 0, which then gives -1.
            beginSeconds = Integer.valueOf(kaoqinStartStrs[0]) * 60 * 60 + Integer.valueOf(kaoqinStartStrs[1]) * 60;
            endSeconds = Integer.valueOf(kaoqinEndStrs[0]) * 60 * 60 + Integer.valueOf(kaoqinEndStrs[1]) * 60;
            currentSeconds = Integer.valueOf(currentTimeStrs[0]) * 60 * 60 + Integer.valueOf(currentTimeStrs[1]) * 60;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A range that ends at or before its start, including one that crosses midnight such as
        // 22:00 to 06:00, returns -1.
        if (beginSeconds >= endSeconds) {
            badgeStatus = -1;
        }else {
            if (currentSeconds >= beginSeconds) {
                // Both ends are inclusive: with 09:00–18:00, a current time of 18:00 gives 1 and
                // 18:01 gives 2.
                if (currentSeconds > endSeconds) {
                    badgeStatus = 2;
                }else {
                    badgeStatus = 1;
                }
            }else {
                badgeStatus = 0;
            }
        }

        return badgeStatus;
    }

    /**
     * Splits on '-' and reads parts 1 and 2 as month and day; anything other than three parts
     * returns "error". A non-numeric month stays 0 and also ends as "error", while a non-numeric
     * day stays 0 and picks the earlier sign. Each month branch compares the day with the last day
     * of the earlier sign, so month 12 day 22 exceeds 21 and gives constellationNames[0].
     */
    public static String getConstellation(String birthDate) {
        String[] birthDateStr = birthDate.split("-");
        if (birthDateStr.length != 3) {
            return "error";
        }
        int month = 0;
        int day = 0;
        try {
            month = Integer.valueOf(birthDateStr[1]);
            day = Integer.valueOf(birthDateStr[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String constellation  = "";
        if (month == 12) {
            if (day <= 21) {
                constellation = constellationNames[11];
            }else {
                constellation = constellationNames[0];
            }
        }else if (month == 1) {
            if (day <= 20) {
                constellation = constellationNames[0];
            }else {
                constellation = constellationNames[1];
            }
        }else if (month == 2) {
            if (day <= 19) {
                constellation = constellationNames[1];
            }else {
                constellation = constellationNames[2];
            }
        }else if (month == 3) {
            if (day <= 20) {
                constellation = constellationNames[2];
            }else {
                constellation = constellationNames[3];
            }
        }else if (month == 4) {
            if (day <= 20) {
                constellation = constellationNames[3];
            }else {
                constellation = constellationNames[4];
            }
        }else if (month == 5) {
            if (day <= 21) {
                constellation = constellationNames[4];
            }else {
                constellation = constellationNames[5];
            }
        }else if (month == 6) {
            if (day <= 21) {
                constellation = constellationNames[5];
            }else {
                constellation = constellationNames[6];
            }
        }else if (month == 7) {
            if (day <= 22) {
                constellation = constellationNames[6];
            }else {
                constellation = constellationNames[7];
            }
        }else if (month == 8) {
            if (day <= 23) {
                constellation = constellationNames[7];
            }else {
                constellation = constellationNames[8];
            }
        }else if (month == 9) {
            if (day <= 23) {
                constellation = constellationNames[8];
            }else {
                constellation = constellationNames[9];
            }
        }else if (month == 10) {
            if (day <= 23) {
                constellation = constellationNames[9];
            }else {
                constellation = constellationNames[10];
            }
        }else if (month == 11) {
            if (day <= 22) {
                constellation = constellationNames[10];
            }else {
                constellation = constellationNames[11];
            }
        }else {
            constellation = "error";
        }
        return constellation;
    }

    /**
     * Uses Calendar.YEAR, so a year divisible by 12 gives element 0 and each following year gives
     * the next element.
     */
    public static String getChineseZodiac(Date birth) {


        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.setTime(birth);
        int birthYear = birthCalendar.get(Calendar.YEAR);
        return chineseZodiacNames[birthYear % 12];
    }

    /**
     * A null date gives an empty string. MONTH is 0-based, and a day before that month's start day
     * falls back to the previous month's sign, with January wrapping to index 11. Example: 10
     * March is month 2, and 10 < 21, so month becomes 1 and element 1 is returned.
     */
    public static String getConstellationOfDate(Date birth) {
        String constellation = "";
        if (birth == null) {
            constellation = "";
        }else {
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(birth);
            int month = birthCalendar.get(Calendar.MONTH);
            int day = birthCalendar.get(Calendar.DAY_OF_MONTH);
            if (day < constellationStartDays[month]) {
                month = month - 1;
            }
            if (month >= 0) {
                constellation = constellationNamesByMonth[month];
            }else {
                constellation = constellationNamesByMonth[11];
            }
        }
        return constellation;
    }
}
