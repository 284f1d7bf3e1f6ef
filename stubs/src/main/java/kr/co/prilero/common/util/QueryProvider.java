// Stand-in for the missing framework: named queries of the settings file query (<id>.<version> = SQL with :name parameters).
package kr.co.prilero.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.sql.IResultDataSet;
import kr.co.prilero.core.sql.SQLService;
import kr.co.prilero.core.sql.exception.DatabaseException;

public class QueryProvider
{
    public static IResultDataSet selectForResultSet(String sql, String dbms) throws SystemException
    {
        return SQLService.selectForResultSet(sql, null, dbms);
    }

    public static IResultDataSet selectForResultSet(String sql, Map<String, Object> params, String dbms) throws SystemException
    {
        return SQLService.selectForResultSet(sql, params, dbms);
    }

    public static IResultDataSet selectForResultSet(String id, String version, Map<String, Object> params, String dbms) throws SystemException
    {
        return SQLService.selectForResultSet(query(id, version), params, dbms);
    }

    public static List<Map<String, Object>> select(String id, String version, Map<String, Object> params, String dbms) throws SystemException
    {
        return SQLService.select(query(id, version), params, dbms);
    }

    /** Rows {id, version, query}. */
    public static List<Map<String, Object>> getQueryList() throws SystemException
    {
        return list(3);
    }

    /** Rows {id}. */
    public static List<Map<String, Object>> getQueryIdList() throws SystemException
    {
        return list(1);
    }

    /** Rows {id, version}. */
    public static List<Map<String, Object>> getQueryVersionList() throws SystemException
    {
        return list(2);
    }

    public static String getValidName(String name)
    {
        return name.trim();
    }

    private static String query(String id, String version) throws SystemException
    {
        ISettings s = Settings.get("query");
        String sql = s == null ? null : s.getString(id + "." + version);
        if(sql == null)
        {
            throw new DatabaseException("No query {0}, {1}", id, version);
        }
        return sql;
    }

    /** The first columns of id, version, query of each key, sorted, without repeats. */
    private static List<Map<String, Object>> list(int columns) throws SystemException
    {
        Set<Map<String, Object>> rows = new LinkedHashSet<Map<String, Object>>();
        ISettings s = Settings.get("query");
        for(String key : s == null ? new TreeSet<String>() : new TreeSet<String>(s.getKeys()))
        {
            int dot = key.indexOf('.');
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", key.substring(0, dot));
            if(columns > 1)
            {
                row.put("version", key.substring(dot + 1));
            }
            if(columns > 2)
            {
                row.put("query", s.getString(key));
            }
            rows.add(row);
        }
        return new ArrayList<Map<String, Object>>(rows);
    }
}
