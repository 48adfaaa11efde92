package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsTools {
    /**
     * Parses a timestamp with milliseconds and a numeric offset, such as "...T14:07:09.123+0800".
     * It returns "yyyy-MM-dd HH:mm:ss" in the device time zone. Null or unparseable input gives
     * "--".
     */
    public static String NewStampToDate(String NewDate) {
        //现在还是字符串
        String Date = "--";

        try {//获取时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);// msSecond
            //字符串到Date
            java.util.Date ConvertDate = simpleDateFormat.parse(NewDate);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date = simpleDateFormat1.format(ConvertDate);
        } catch (Exception e) {

        }

        return Date;
    }

    /**
     * Parses the same way as NewStampToDate but keeps only the "yyyy-MM-dd" part.
     */
    public static String NewStampToDateWithOutTime(String NewDate) {
        //现在还是字符串
        String Date = "--";

        try {//获取时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);// msSecond
            //字符串到Date
            java.util.Date ConvertDate = simpleDateFormat.parse(NewDate);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            Date = simpleDateFormat1.format(ConvertDate);
        } catch (Exception e) {

        }

        return Date;
    }

    /**
     * Treats the string as epoch milliseconds. Null or non-numeric input gives "--".
     */
    public static String StampToDate(String LongMsTime) {//String to Date
        String ReturnValue = "--";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long l = new Long(LongMsTime);
            Date date = new Date(l);
            ReturnValue = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return ReturnValue;
    }

    public static String ConvertCorrectPath(String NEW_PATH) {

        // The regex matches one backslash, so "a\b\c.jpg" becomes "a/b/c.jpg". Null input throws.
        NEW_PATH = NEW_PATH.replaceAll("\\\\", "/");

        return NEW_PATH;
    }
}
