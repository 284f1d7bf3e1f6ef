// Stand-in for the missing framework: an ordered JSON object whose values may also be any Java object.
package kr.co.prilero.core.dto;

import java.util.Map;

public interface IData extends Iterable<String>
{
    <T> T get(String key);

    Object getObject(String key);

    /** null when the key is absent. */
    String getString(String key);

    /** 0 when the key is absent. */
    int getInteger(String key);

    /** 0 when the key is absent. */
    double getDouble(String key);

    /** The elements of a JSON array (objects as IData), null when the key is absent. */
    Object[] getArray(String key);

    /** Stores the value and returns it. */
    <T> T set(String key, T value);

    Object remove(String key);

    int size();

    boolean containsKey(String key);

    Map<String, Object> toMap();

    IData create(String key);

    IDataList createList(String key);
}
