// Stand-in for the missing framework: results go to the message's result.data.
package kr.co.prilero.common.util;

import kr.co.prilero.core.control.ComponentAdapter;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

public class MessageUtils
{
    public static void setResult(IMessage message, Object value)
    {
        IData root = message.get();
        IData result = root.get("result");
        if(result == null)
        {
            result = root.create("result");
        }
        result.set("data", value);
    }

    /** On the message of the component that runs on this thread. */
    public static void setResult(Object value)
    {
        setResult((IMessage) ComponentAdapter.getCurrentContext().get(), value);
    }
}
