// Stand-in for the missing MES service library: a typed list of records.
package kr.co.prilero.tool.so.support;

import java.util.List;

public interface ISQLDataList<T>
{
    void add(T value);

    T getFirst();

    List<T> toList();
}
