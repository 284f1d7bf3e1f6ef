// Stand-in for the missing framework: the data sources of <home>/conf/datasource.properties (<name>.url = JDBC url).
package kr.co.prilero.core.sql.support;

import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.sql.IDataSourceInfo;
import kr.co.prilero.core.sql.SQLDataSourceConstant;
import kr.co.prilero.core.sql.exception.NoDataSourceInfoFoundException;

/** "default" and any other name; a system property datasource.<name>.url overrides the file. */
public class BasicDataSource
{
    public static String getDefaultDataSourceName()
    {
        return "default";
    }

    public static IDataSourceInfo getDataSourceInfo() throws NoDataSourceInfoFoundException
    {
        return getDataSourceInfo(getDefaultDataSourceName());
    }

    /** Knows the url only. */
    public static IDataSourceInfo getDataSourceInfo(String name) throws NoDataSourceInfoFoundException
    {
        String url = System.getProperty("datasource." + name + ".url");
        try
        {
            ISettings s = Settings.get("datasource");
            if(url == null && s != null)
            {
                url = s.getString(name + ".url");
            }
        }
        catch(SystemException e)
        {
            throw new NoDataSourceInfoFoundException(e);
        }
        if(url == null)
        {
            throw new NoDataSourceInfoFoundException("No data source {0}", name);
        }
        String found = url;
        return key -> SQLDataSourceConstant.Url.equals(key) ? found : null;
    }
}
