// Stand-in for the missing framework: keys of IDataSourceInfo.
package kr.co.prilero.core.sql;

public class SQLDataSourceConstant
{
    /** The JDBC url. */
    public static final String Url = "url";
}
