// Stand-in for the missing framework: the IResultDataSet that SQLUtils fills.
package kr.co.prilero.core.sql;

import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.IDataList;

public class ResultDataSet implements IResultDataSet
{
    private final IData columns = DataRepository.create();

    private final IDataList rows = DataRepository.createList();

    @Override
    public IData getColumnSet()
    {
        return columns;
    }

    @Override
    public IDataList getRowList()
    {
        return rows;
    }

    @Override
    public int getRowSize()
    {
        return rows.size();
    }
}
