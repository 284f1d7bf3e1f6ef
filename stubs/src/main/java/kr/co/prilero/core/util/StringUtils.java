// Stand-in for the missing framework.
package kr.co.prilero.core.util;

public class StringUtils
{
    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    /** null stays null. */
    public static String trim(String value)
    {
        return value == null ? null : value.trim();
    }
}
