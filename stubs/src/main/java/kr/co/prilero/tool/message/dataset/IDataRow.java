// Stand-in for the missing MES service library.
package kr.co.prilero.tool.message.dataset;

public interface IDataRow
{
    String getString(String column);

    double getDouble(String column);
}
