// Stand-in for the missing framework: a stored procedure call being built (see SQLService.createStoredProcedure).
package kr.co.prilero.core.sql;

import kr.co.prilero.core.sql.exception.DatabaseException;

public interface ISQLStoredProcedure
{
    void setParameterPositionType(ParameterPositionType type);

    ISQLStoredProcedureParameter createParameter();

    ISQLStoredProcedureParameter createParameter(String name);

    /** An IN parameter. */
    ISQLStoredProcedureParameter createParameter(String name, Object value, int sqlType);

    void addParameter(ISQLStoredProcedureParameter parameter);

    ISQLStoredProcedureResult execute() throws DatabaseException;
}
