// Stand-in for the missing framework: a PostgreSQL function returning a refcursor, run as select name("p" => ?, ...).
package kr.co.prilero.core.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.prilero.core.sql.exception.DatabaseException;
import kr.co.prilero.core.sql.util.SQLUtils;

/** Runs on the data source it is given; parameters are bound by name, so their order does not matter. */
class SQLStoredProcedure implements ISQLStoredProcedure
{
    private final String name;

    private final String dbms;

    private final List<Parameter> parameters = new ArrayList<Parameter>();

    SQLStoredProcedure(String name, String dbms)
    {
        this.name = name;
        this.dbms = dbms;
    }

    /** Binding is by name whatever the type. */
    @Override
    public void setParameterPositionType(ParameterPositionType type)
    {
    }

    @Override
    public ISQLStoredProcedureParameter createParameter()
    {
        return new Parameter();
    }

    @Override
    public ISQLStoredProcedureParameter createParameter(String name)
    {
        Parameter p = new Parameter();
        p.setName(name);
        return p;
    }

    @Override
    public ISQLStoredProcedureParameter createParameter(String name, Object value, int sqlType)
    {
        Parameter p = new Parameter();
        p.setName(name);
        p.setValue(value);
        p.setValueType(sqlType);
        p.setColumnType(DatabaseMetaData.procedureColumnIn);
        return p;
    }

    @Override
    public void addParameter(ISQLStoredProcedureParameter parameter)
    {
        parameters.add((Parameter) parameter);
    }

    /**
     * An OUT parameter passes its own name as the cursor name, and the refcursor the function returns becomes its
     * value. Without one, the result set is the one row of the call: its column is named after the function and holds
     * the cursor as a java.sql.ResultSet.
     */
    @Override
    public ISQLStoredProcedureResult execute() throws DatabaseException
    {
        List<String> names = new ArrayList<String>();
        for(Parameter p : parameters)
        {
            names.add("\"" + p.name.replace("\"", "\"\"") + "\" => ?");
        }
        Result result = new Result();
        String out = null;
        try(Connection c = SQLService.connect(dbms))
        {
            c.setAutoCommit(false); // a refcursor lives until the transaction ends
            try(PreparedStatement ps = c.prepareStatement("select " + name + "(" + String.join(", ", names) + ")"))
            {
                for(int i = 0; i < parameters.size(); i++)
                {
                    Parameter p = parameters.get(i);
                    if(p.columnType == DatabaseMetaData.procedureColumnOut)
                    {
                        out = p.name;
                        ps.setObject(i + 1, p.name, Types.OTHER);
                    }
                    else
                    {
                        ps.setObject(i + 1, p.value, p.valueType == 0 ? Types.OTHER : p.valueType);
                    }
                }
                ResultSet rs = ps.executeQuery();
                if(out == null)
                {
                    result.resultSets.add(SQLUtils.resultSetToResultDataSet(rs));
                }
                else
                {
                    rs.next();
                    ResultSet cursor = (ResultSet) rs.getObject(1); // null when the function opened none
                    result.parameters.put(out, cursor == null ? null : SQLUtils.resultSetToResultDataSet(cursor));
                }
            }
            c.commit();
        }
        catch(SQLException e)
        {
            throw new DatabaseException(e);
        }
        return result;
    }

    private static class Parameter implements ISQLStoredProcedureParameter
    {
        String name;

        int columnType;

        int valueType;

        Object value;

        @Override
        public void setName(String name)
        {
            this.name = name;
        }

        @Override
        public void setColumnType(int columnType)
        {
            this.columnType = columnType;
        }

        @Override
        public void setValueType(int valueType)
        {
            this.valueType = valueType;
        }

        @Override
        public void setValue(Object value)
        {
            this.value = value;
        }

        /** Binding is by name. */
        @Override
        public void setPosition(int position)
        {
        }
    }

    private class Result implements ISQLStoredProcedureResult
    {
        final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

        final List<IResultDataSet> resultSets = new ArrayList<IResultDataSet>();

        @Override
        public Iterator<String> iterator()
        {
            return parameters.keySet().iterator();
        }

        @Override
        public Object getParameterObject(String name)
        {
            return parameters.get(name);
        }

        @Override
        public List<IResultDataSet> getResultSet()
        {
            return resultSets;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public int getParameterSize()
        {
            return parameters.size();
        }

        @Override
        public IResultDataSet getLastResultSet()
        {
            return resultSets.isEmpty() ? null : resultSets.get(resultSets.size() - 1);
        }
    }
}
