// Stand-in for the missing framework: a JSON array.
package kr.co.prilero.core.dto;

import java.util.List;
import java.util.Map;

public interface IDataList
{
    IData get(int index);

    void add(Object value);

    int size();

    List<Map<String, Object>> toList();
}
