// Stand-in for the missing MES service library.
package kr.co.prilero.tool.message.dataset;

public interface IDataTable
{
    IDataRow getFirstRow();

    int size();

    IDataRow getRow(int index);
}
