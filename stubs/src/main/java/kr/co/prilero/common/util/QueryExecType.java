// Stand-in for the missing framework: how a query is run.
package kr.co.prilero.common.util;

public enum QueryExecType
{
    None, Query, QueryString, QueryForDataset, Procedure, ProcedureForDataset, QueryList, QueryIDList, QueryVersionList;

    /** None for null or an unknown name. */
    public static QueryExecType of(String name)
    {
        for(QueryExecType t : values())
        {
            if(t.name().equalsIgnoreCase(name))
            {
                return t;
            }
        }
        return None;
    }
}
