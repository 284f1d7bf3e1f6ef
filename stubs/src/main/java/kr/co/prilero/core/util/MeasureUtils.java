// Stand-in for the missing framework.
package kr.co.prilero.core.util;

public class MeasureUtils
{
    public static long currentTimeMillis()
    {
        return System.currentTimeMillis();
    }

    /** Seconds since the given currentTimeMillis. */
    public static double elapsedTimeToSecoends(long start)
    {
        return (System.currentTimeMillis() - start) / 1000.0;
    }
}
