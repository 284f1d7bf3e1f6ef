// Stand-in for the missing framework.
package kr.co.prilero.common.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtils
{
    /** yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime()
    {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
