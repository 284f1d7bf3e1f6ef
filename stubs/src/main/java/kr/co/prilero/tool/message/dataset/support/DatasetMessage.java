// Stand-in for the missing MES service library: the message a DatasetRule works on.
package kr.co.prilero.tool.message.dataset.support;

import kr.co.prilero.core.dto.IData;

public class DatasetMessage
{
    private final IData data;

    DatasetMessage(IData data)
    {
        this.data = data;
    }

    /** The whole message. */
    public IData getData()
    {
        return data;
    }

    /** Its transaction block. */
    public IData getTxnData()
    {
        return data.get("transaction");
    }
}
