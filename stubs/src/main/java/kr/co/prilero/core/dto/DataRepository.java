// Stand-in for the missing framework: builds IData and IDataList from nothing, maps or JSON text (Jackson).
package kr.co.prilero.core.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import kr.co.prilero.core.exception.InvalidDataException;

public class DataRepository
{
    private static final ObjectMapper JSON = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    public static IData create()
    {
        return new Data();
    }

    public static IData create(boolean ordered) throws InvalidDataException
    {
        return new Data();
    }

    /** An IData is kept as it is, a Map is copied, a String is parsed as JSON. */
    public static IData create(Object value) throws InvalidDataException
    {
        if(value == null || value instanceof IData)
        {
            return value == null ? new Data() : (IData) value;
        }
        if(value instanceof String)
        {
            return create((String) value);
        }
        if(value instanceof Map)
        {
            return (IData) wrap(value);
        }
        throw new InvalidDataException("Not an object: {0}", value);
    }

    /** JSON object text; any other JSON value gives an empty IData. */
    public static IData create(String json) throws InvalidDataException
    {
        Object v = parse(json);
        return v instanceof IData ? (IData) v : new Data();
    }

    public static IDataList createList()
    {
        return new DataList();
    }

    public static IDataList createList(String json) throws InvalidDataException
    {
        IDataList list = new DataList();
        Object v = parse(json);
        if(v instanceof List)
        {
            ((List<?>) v).forEach(list::add);
        }
        return list;
    }

    /** JSON text of any value; objects without a JSON form fall back to toString. */
    public static String toJson(Object value)
    {
        try
        {
            return JSON.writeValueAsString(value);
        }
        catch(Exception e)
        {
            return String.valueOf(value instanceof IData ? ((IData) value).toMap() : value instanceof IDataList ? ((IDataList) value).toList() : value);
        }
    }

    private static Object parse(String json) throws InvalidDataException
    {
        try
        {
            return wrap(JSON.readValue(json, Object.class));
        }
        catch(Exception e)
        {
            throw new InvalidDataException(e);
        }
    }

    private static Object wrap(Object value)
    {
        if(value instanceof Map)
        {
            IData data = new Data();
            ((Map<?, ?>) value).forEach((k, v) -> data.set(String.valueOf(k), wrap(v)));
            return data;
        }
        if(value instanceof List)
        {
            List<Object> list = new ArrayList<Object>();
            ((List<?>) value).forEach(v -> list.add(wrap(v)));
            return list;
        }
        return value;
    }
}
