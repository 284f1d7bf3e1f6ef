// Stand-in for the missing framework: the direction of a procedure parameter, as java.sql.DatabaseMetaData.procedureColumn* codes.
package kr.co.prilero.core.sql;

import java.sql.DatabaseMetaData;

import kr.co.prilero.core.dto.exception.UnsupportedException;

public enum ParameterColumnType
{
    In(DatabaseMetaData.procedureColumnIn), InOut(DatabaseMetaData.procedureColumnInOut), Out(DatabaseMetaData.procedureColumnOut);

    private final int code;

    ParameterColumnType(int code)
    {
        this.code = code;
    }

    public int toInt()
    {
        return code;
    }

    public static ParameterColumnType of(String direction) throws UnsupportedException
    {
        for(ParameterColumnType t : values())
        {
            if(t.name().equalsIgnoreCase(direction))
            {
                return t;
            }
        }
        throw new UnsupportedException("Unsupported parameter direction {0}", direction);
    }
}
