// Stand-in for the missing framework: named values handed to a component or provider.
package kr.co.prilero.core.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration
{
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void set(String key, Object value)
    {
        values.put(key, value);
    }

    public String getString(String key)
    {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }
}
