// Stand-in for the missing framework: the columns and rows of a query result.
package kr.co.prilero.core.sql;

import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.IDataList;

public interface IResultDataSet
{
    /** Column name -> IData describing the column (name, type). */
    IData getColumnSet();

    /** One IData per row, column name -> value. */
    IDataList getRowList();

    int getRowSize();
}
