// Stand-in for the missing MES service library: a component that reads its request body as tables of rows.
package kr.co.prilero.tool.message.dataset.support;

import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.tool.message.dataset.IDataRow;
import kr.co.prilero.tool.message.dataset.IDataSet;
import kr.co.prilero.tool.message.dataset.IDataTable;

public abstract class DatasetRule implements IComponentBean<IMessage>
{
    private IMessage message = null;

    public abstract void doEvent() throws Throwable;

    @Override
    public Object doWork(IMessage value) throws Throwable
    {
        message = value;
        doEvent();
        return null;
    }

    protected DatasetMessage getMessage()
    {
        return new DatasetMessage(message.get());
    }

    /** Each body key is a table whose value is an array of row objects. */
    protected IDataSet getRequestDataset()
    {
        IData body = message.get().get("body");
        return name -> body == null || body.getArray(name) == null ? null : new IDataTable()
        {
            private final Object[] rows = body.getArray(name);

            @Override
            public IDataRow getFirstRow()
            {
                return getRow(0);
            }

            @Override
            public int size()
            {
                return rows.length;
            }

            @Override
            public IDataRow getRow(int index)
            {
                IData row = (IData) rows[index];
                return new IDataRow()
                {
                    @Override
                    public String getString(String column)
                    {
                        return row.getString(column);
                    }

                    @Override
                    public double getDouble(String column)
                    {
                        return row.getDouble(column);
                    }
                };
            }
        };
    }
}
