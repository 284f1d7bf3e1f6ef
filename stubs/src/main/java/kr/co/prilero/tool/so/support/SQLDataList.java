// Stand-in for the missing MES service library.
package kr.co.prilero.tool.so.support;

import java.util.ArrayList;
import java.util.List;

public class SQLDataList<T> implements ISQLDataList<T>
{
    private final List<T> list = new ArrayList<T>();

    public SQLDataList(Class<T> type)
    {
    }

    @Override
    public void add(T value)
    {
        list.add(value);
    }

    /** null when empty. */
    @Override
    public T getFirst()
    {
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<T> toList()
    {
        return list;
    }
}
