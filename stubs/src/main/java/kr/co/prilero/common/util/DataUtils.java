// Stand-in for the missing framework: JDBC large objects as plain values.
package kr.co.prilero.common.util;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import kr.co.prilero.core.exception.SystemException;

public class DataUtils
{
    /** A java.sql.Blob as byte[]. */
    public static Object toBlob(Object value) throws SystemException
    {
        try
        {
            Blob b = (Blob) value;
            return b.getBytes(1, (int) b.length());
        }
        catch(SQLException e)
        {
            throw new SystemException(e);
        }
    }

    /** A java.sql.Clob as String. */
    public static Object toClob(Object value) throws SystemException
    {
        try
        {
            Clob c = (Clob) value;
            return c.getSubString(1, (int) c.length());
        }
        catch(SQLException e)
        {
            throw new SystemException(e);
        }
    }
}
