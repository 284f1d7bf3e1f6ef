// Stand-in for the missing MES service library.
package kr.co.prilero.commons.factory.util;

public class StringUtil
{
    /** 0 for null or empty text. */
    public static double toDouble(String text)
    {
        return text == null || text.isBlank() ? 0 : Double.parseDouble(text.trim());
    }
}
