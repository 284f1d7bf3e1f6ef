// Stand-in for the missing framework: one line to standard output per call, {0} placeholders as in MessageFormat.
package kr.co.prilero.core.log;

import java.text.MessageFormat;

public class Log
{
    public static void info(Object source, String pattern, Object... args)
    {
        print("INFO", null, source, pattern, args);
    }

    public static void info(String tid, Object source, String pattern, Object... args)
    {
        print("INFO", tid, source, pattern, args);
    }

    public static void warn(Object source, String pattern, Object... args)
    {
        print("WARN", null, source, pattern, args);
    }

    public static void error(Object source, String message, Throwable t)
    {
        print("ERROR", null, source, message + " : {0}", t);
    }

    private static void print(String level, String tid, Object source, String pattern, Object... args)
    {
        String name = source instanceof Class ? ((Class<?>) source).getSimpleName() : source.getClass().getSimpleName();
        String text = args.length == 0 ? pattern : MessageFormat.format(pattern, args);
        System.out.println("[" + level + "] " + (tid == null ? "" : tid + " ") + name + " - " + text);
    }
}
