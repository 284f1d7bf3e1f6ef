// Stand-in for the missing framework: unique ids.
package kr.co.prilero.core.util;

import java.util.UUID;

public class Generate
{
    public static String createID()
    {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public static String createID(String prefix)
    {
        return prefix + createID();
    }
}
