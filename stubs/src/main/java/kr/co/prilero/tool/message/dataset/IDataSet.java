// Stand-in for the missing MES service library: the tables of a request body.
package kr.co.prilero.tool.message.dataset;

public interface IDataSet
{
    /** null when the body has no such table. */
    IDataTable getTable(String name);
}
