// Stand-in for the missing framework: what is known of a data source (SQLDataSourceConstant keys).
package kr.co.prilero.core.sql;

public interface IDataSourceInfo
{
    String getString(String key);
}
