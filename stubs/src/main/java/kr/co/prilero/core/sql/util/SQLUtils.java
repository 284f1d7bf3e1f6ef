// Stand-in for the missing framework: JDBC result sets as IResultDataSet.
package kr.co.prilero.core.sql.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.sql.IResultDataSet;
import kr.co.prilero.core.sql.ResultDataSet;

public class SQLUtils
{
    /** Reads all rows and closes the result set; a refcursor value is kept as a disconnected ResultSet (CachedRowSet). */
    public static IResultDataSet resultSetToResultDataSet(ResultSet rs) throws SQLException
    {
        ResultDataSet ds = new ResultDataSet();
        ResultSetMetaData md = rs.getMetaData();
        for(int i = 1; i <= md.getColumnCount(); i++)
        {
            IData column = ds.getColumnSet().create(md.getColumnLabel(i));
            column.set("name", md.getColumnLabel(i));
            column.set("type", md.getColumnTypeName(i));
        }
        while(rs.next())
        {
            IData row = DataRepository.create();
            for(int i = 1; i <= md.getColumnCount(); i++)
            {
                Object value = rs.getObject(i);
                if(value instanceof ResultSet)
                {
                    CachedRowSet cursor = RowSetProvider.newFactory().createCachedRowSet();
                    cursor.populate((ResultSet) value);
                    value = cursor;
                }
                row.set(md.getColumnLabel(i), value);
            }
            ds.getRowList().add(row);
        }
        rs.close();
        return ds;
    }
}
