// Stand-in for the missing framework: what a stored procedure call gave; iterates the names of its OUT parameters.
package kr.co.prilero.core.sql;

import java.util.List;

public interface ISQLStoredProcedureResult extends Iterable<String>
{
    Object getParameterObject(String name);

    List<IResultDataSet> getResultSet();

    String getName();

    int getParameterSize();

    /** null when there is none. */
    IResultDataSet getLastResultSet();
}
