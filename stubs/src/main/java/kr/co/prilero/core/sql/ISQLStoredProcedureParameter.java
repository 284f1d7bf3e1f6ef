// Stand-in for the missing framework: one parameter of a stored procedure call.
package kr.co.prilero.core.sql;

public interface ISQLStoredProcedureParameter
{
    void setName(String name);

    /** A java.sql.DatabaseMetaData.procedureColumn* code. */
    void setColumnType(int columnType);

    /** A java.sql.Types code. */
    void setValueType(int valueType);

    void setValue(Object value);

    void setPosition(int position);
}
