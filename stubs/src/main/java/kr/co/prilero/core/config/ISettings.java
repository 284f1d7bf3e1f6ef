// Stand-in for the missing framework: one named set of settings.
package kr.co.prilero.core.config;

import java.util.Set;

import kr.co.prilero.core.exception.SystemException;

public interface ISettings
{
    void read() throws SystemException;

    /** null when the key is absent. */
    String getString(String key);

    /** 0 when the key is absent. */
    int getInteger(String key);

    /** false when the key is absent. */
    boolean getBoolean(String key);

    Set<String> getKeys();
}
