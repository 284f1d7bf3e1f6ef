// Stand-in for the missing framework: named text parameters of a message.
package kr.co.prilero.core.dto;

import java.util.HashMap;
import java.util.Map;

public class Parameter implements IParameter
{
    private final Map<String, String> values = new HashMap<String, String>();

    @Override
    public String getString(String name)
    {
        return values.get(name);
    }
}
