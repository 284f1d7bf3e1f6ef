// Stand-in for the missing framework: the IData of DataRepository.
package kr.co.prilero.core.dto;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonValue;

class Data implements IData
{
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key)
    {
        return (T) map.get(key);
    }

    @Override
    public Object getObject(String key)
    {
        return map.get(key);
    }

    @Override
    public String getString(String key)
    {
        Object v = map.get(key);
        return v == null ? null : v instanceof String ? (String) v : v.toString();
    }

    @Override
    public int getInteger(String key)
    {
        return (int) getDouble(key);
    }

    @Override
    public double getDouble(String key)
    {
        Object v = map.get(key);
        if(v instanceof Number)
        {
            return ((Number) v).doubleValue();
        }
        return v == null || v.toString().isBlank() ? 0 : Double.parseDouble(v.toString().trim());
    }

    @Override
    public Object[] getArray(String key)
    {
        Object v = map.get(key);
        return v instanceof Object[] ? (Object[]) v : v instanceof List ? ((List<?>) v).toArray() : v instanceof DataList ? ((DataList) v).toList().toArray() : null;
    }

    @Override
    public <T> T set(String key, T value)
    {
        map.put(key, value);
        return value;
    }

    @Override
    public Object remove(String key)
    {
        return map.remove(key);
    }

    @Override
    public int size()
    {
        return map.size();
    }

    @Override
    public boolean containsKey(String key)
    {
        return map.containsKey(key);
    }

    @JsonValue
    @Override
    public Map<String, Object> toMap()
    {
        return map;
    }

    @Override
    public IData create(String key)
    {
        return set(key, new Data());
    }

    @Override
    public IDataList createList(String key)
    {
        return set(key, new DataList());
    }

    @Override
    public Iterator<String> iterator()
    {
        return map.keySet().iterator();
    }

    @Override
    public String toString()
    {
        return DataRepository.toJson(this);
    }
}
