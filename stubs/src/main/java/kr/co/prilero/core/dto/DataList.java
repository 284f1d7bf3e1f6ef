// Stand-in for the missing framework: the IDataList of DataRepository.
package kr.co.prilero.core.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonValue;

class DataList implements IDataList
{
    private final List<Object> list = new ArrayList<Object>();

    @Override
    public IData get(int index)
    {
        return (IData) list.get(index);
    }

    @Override
    public void add(Object value)
    {
        list.add(value);
    }

    @Override
    public int size()
    {
        return list.size();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public List<Map<String, Object>> toList()
    {
        return (List) list;
    }

    /** The JSON form: elements of any kind (toList's element type would make Jackson refuse IData elements). */
    @JsonValue
    private List<Object> json()
    {
        return list;
    }

    @Override
    public String toString()
    {
        return DataRepository.toJson(this);
    }
}
