// Stand-in for the missing framework: text formatting.
package kr.co.prilero.core.util;

import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueFormatter
{
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)\\}");

    /** Replaces each ${name} that vars holds with its value. */
    public static String parser(String text, Map<String, Object> vars)
    {
        Matcher m = VAR.matcher(text);
        StringBuilder sb = new StringBuilder();
        while(m.find())
        {
            Object v = vars.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v.toString()));
        }
        return m.appendTail(sb).toString();
    }

    public static String get(String pattern, Object... args)
    {
        return MessageFormat.format(pattern, args);
    }
}
