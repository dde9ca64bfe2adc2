/*
 * Converts between Date and text using the "yyyy-MM-dd HH:mm:ss" pattern, creating a new
 * SimpleDateFormat on each call.
 */
package yf.mws.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Returns null when parsing fails, after printing the stack trace.
     */
    public static Date toSimpleDate(String string) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            date = format.parse(string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String toString(Date date) {
        String format = "yyyy-MM-dd HH:mm:ss";
        String val = null;

        try {
            SimpleDateFormat sdFormatter = new SimpleDateFormat(format);
            val = sdFormatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }


    /**
     * A null format falls back to the default pattern; unlike toString(Date), exceptions from
     * formatting are not caught here.
     */
    public static String toString(Date date, String format) {
        String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String s = format == null ? DEFAULT_FORMAT : format;
        SimpleDateFormat sdFormatter = new SimpleDateFormat(s);
        return sdFormatter.format(date);
    }
}
