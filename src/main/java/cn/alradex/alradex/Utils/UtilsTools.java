/*
 * Static helpers that turn the server's timestamp strings into display text, compute an age in
 * years or an elapsed day count from them, format epoch milliseconds, and turn backslashes in
 * paths into slashes. Each parsing helper creates its own SimpleDateFormat on every call. Each one
 * also catches any exception and returns a fallback ("--", "0" or 0) instead of throwing.
 */
package cn.alradex.alradex.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilsTools {
    public static String NewStampToDate(String NewDate) {
        //现在还是字符串
        String Date = "--";

        try {//获取时间
            // The input must match yyyy-MM-dd'T'HH:mm:ss.SSSZ, where Z reads a numeric zone such
            // as +0800. A null or non-matching string lands in the catch block, and the method
            // returns "--".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);// msSecond
            //字符串到Date
            java.util.Date ConvertDate = simpleDateFormat.parse(NewDate);

            // The output is in the device's default time zone, so the displayed clock time can
            // differ from the input's when the two zones differ.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date = simpleDateFormat1.format(ConvertDate);
        } catch (Exception e) {

        }

        return Date;
    }

    public static String NewStampToDateWithOutTime(String NewDate) {
        //现在还是字符串
        String Date = "--";

        try {//获取时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);// msSecond
            //字符串到Date
            java.util.Date ConvertDate = simpleDateFormat.parse(NewDate);

            // The time of day is dropped after conversion to the default zone, so near midnight
            // the displayed day can differ from the day written in the input.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            Date = simpleDateFormat1.format(ConvertDate);
        } catch (Exception e) {

        }

        return Date;
    }

    /**
     * Parses the same way as NewStampToDate but keeps only the date, as "yyyy.MM.dd".
     */
    public static String NewStampToDateWithOutTimeUseDot(String NewDate) {
        String Date = "--";

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
            java.util.Date ConvertDate = simpleDateFormat.parse(NewDate);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
            Date = simpleDateFormat1.format(ConvertDate);
        } catch (Exception e) {

        }

        return Date;
    }

    /**
     * Age in whole years from a birth date in the NewStampToDate form, counted up to today.
     * Null or unparseable input gives "0".
     */
    public static String CalculateAge(String BirthDate) {
        int Age = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
            Calendar Birth = Calendar.getInstance();
            Birth.setTime(simpleDateFormat.parse(BirthDate));
            Calendar Now = Calendar.getInstance();
            Age = Now.get(Calendar.YEAR) - Birth.get(Calendar.YEAR);
            // One year is subtracted when this year's birthday has not come yet. For example,
            // birth in month 6 on day 15, checked in month 6 on day 14 with years 24 apart, gives
            // 23.
            if (Now.get(Calendar.MONTH) < Birth.get(Calendar.MONTH)
                    || (Now.get(Calendar.MONTH) == Birth.get(Calendar.MONTH) && Now.get(Calendar.DAY_OF_MONTH) < Birth.get(Calendar.DAY_OF_MONTH))) {
                Age--;
            }
        } catch (Exception e) {

        }
        return String.valueOf(Age);
    }

    /**
     * Whole days from a time in the NewStampToDate form until now. Null or unparseable input
     * gives 0.
     */
    public static int DifferentDays(String NewDate) {
        int Days = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
            Date From = simpleDateFormat.parse(NewDate);
            // Integer division truncates toward zero, so 47 hours ago gives 1 and a time 30 hours
            // in the future gives -1.
            Days = (int) ((System.currentTimeMillis() - From.getTime()) / (24L * 60 * 60 * 1000));
        } catch (Exception e) {

        }
        return Days;
    }

    public static String StampToDate(String LongMsTime) {//String to Date
        String ReturnValue = "--";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The string must be a whole number of epoch milliseconds; any other text throws
            // NumberFormatException, which is caught, and "--" is returned.
            long l = new Long(LongMsTime);
            Date date = new Date(l);
            ReturnValue = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return ReturnValue;
    }

    public static String ConvertCorrectPath(String NEW_PATH) {

        // The pattern is the regex for one backslash, so "a\b\c.jpg" becomes "a/b/c.jpg". Nothing
        // is caught here, so a null argument throws NullPointerException.
        NEW_PATH = NEW_PATH.replaceAll("\\\\", "/");

        return NEW_PATH;
    }
}
