// Stand-in for the missing framework: runs SQL over JDBC on the data sources of BasicDataSource (null or "" = the default).
package kr.co.prilero.core.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.prilero.core.dto.IDataList;
import kr.co.prilero.core.sql.exception.DatabaseException;
import kr.co.prilero.core.sql.support.BasicDataSource;
import kr.co.prilero.core.sql.util.SQLUtils;

/** A :name outside quotes in the SQL is bound as a JDBC parameter to the value of that name (null when absent). */
public class SQLService
{
    private static final Pattern NAME = Pattern.compile("'(?:[^']|'')*'|(?<!:):([A-Za-z_]\\w*)");

    public static List<Map<String, Object>> select(String sql) throws DatabaseException
    {
        return select(sql, null, null);
    }

    public static List<Map<String, Object>> select(String sql, String dbms) throws DatabaseException
    {
        return select(sql, null, dbms);
    }

    public static List<Map<String, Object>> select(String sql, Map<String, Object> params, String dbms) throws DatabaseException
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        IDataList list = selectForResultSet(sql, params, dbms).getRowList();
        for(int i = 0; i < list.size(); i++)
        {
            rows.add(list.get(i).toMap());
        }
        return rows;
    }

    public static IResultDataSet selectForResultSet(String sql, Map<String, Object> params, String dbms) throws DatabaseException
    {
        try(Connection c = connect(dbms); PreparedStatement ps = prepare(c, sql, params))
        {
            return SQLUtils.resultSetToResultDataSet(ps.executeQuery());
        }
        catch(SQLException e)
        {
            throw new DatabaseException(e);
        }
    }

    public static void execute(String sql) throws DatabaseException
    {
        try(Connection c = connect(null); Statement st = c.createStatement())
        {
            st.execute(sql);
        }
        catch(SQLException e)
        {
            throw new DatabaseException(e);
        }
    }

    /** The update count. */
    public static int upsert(String sql) throws DatabaseException
    {
        try(Connection c = connect(null); Statement st = c.createStatement())
        {
            return st.executeUpdate(sql);
        }
        catch(SQLException e)
        {
            throw new DatabaseException(e);
        }
    }

    public static ISQLStoredProcedure createStoredProcedure(String name, String dbms)
    {
        return new SQLStoredProcedure(name, dbms);
    }

    static Connection connect(String dbms) throws DatabaseException
    {
        String name = dbms == null || dbms.isEmpty() ? BasicDataSource.getDefaultDataSourceName() : dbms;
        try
        {
            return DriverManager.getConnection(BasicDataSource.getDataSourceInfo(name).getString(SQLDataSourceConstant.Url));
        }
        catch(SQLException e)
        {
            throw new DatabaseException(e);
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Map<String, Object> params) throws SQLException
    {
        List<Object> values = new ArrayList<Object>();
        StringBuilder text = new StringBuilder();
        Matcher m = NAME.matcher(sql);
        while(m.find())
        {
            if(m.group(1) != null)
            {
                values.add(params == null ? null : params.get(m.group(1)));
            }
            m.appendReplacement(text, m.group(1) == null ? Matcher.quoteReplacement(m.group()) : "?");
        }
        m.appendTail(text);
        PreparedStatement ps = c.prepareStatement(text.toString());
        for(int i = 0; i < values.size(); i++)
        {
            ps.setObject(i + 1, values.get(i));
        }
        return ps;
    }
}
