// Stand-in for the missing MES service library.
package kr.co.prilero.commons.factory.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null for null or empty text. */
    public static Date stringToDate(String text) throws ParseException
    {
        if(text == null || text.isBlank())
        {
            return null;
        }
        return new SimpleDateFormat(text.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text.trim());
    }
}
