// Stand-in for the missing framework: SQL type names of procedure parameters, as java.sql.Types codes.
package kr.co.prilero.core.sql;

import java.sql.Types;

import kr.co.prilero.core.dto.exception.UnsupportedException;

public enum ParameterValueType
{
    VARCHAR(Types.VARCHAR), CHAR(Types.CHAR), INTEGER(Types.INTEGER), BIGINT(Types.BIGINT), NUMERIC(Types.NUMERIC),
    DOUBLE(Types.DOUBLE), DATE(Types.DATE), TIMESTAMP(Types.TIMESTAMP), BOOLEAN(Types.BOOLEAN);

    private final int code;

    ParameterValueType(int code)
    {
        this.code = code;
    }

    public int toInt()
    {
        return code;
    }

    public static ParameterValueType of(String name) throws UnsupportedException
    {
        for(ParameterValueType t : values())
        {
            if(t.name().equalsIgnoreCase(name))
            {
                return t;
            }
        }
        throw new UnsupportedException("Unsupported parameter type {0}", name);
    }
}
