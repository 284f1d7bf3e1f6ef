// Stand-in for the missing framework: hands a message to the component named by its head.component.
package kr.co.prilero.core.control;

import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IMessage;

public class ComponentPipelines
{
    public static final ComponentPipelines Instance = new ComponentPipelines();

    /** Runs the component and gives doWork's return value. */
    public Object invoke(String tid, String pipeline, IMessage message) throws Throwable
    {
        IData head = message.get().get("head");
        String name = head == null ? null : head.getString("component");
        IComponentContext<IMessage> context = ComponentRegister.getContext();
        context.addDestination(ComponentRegister.getDestination(name));
        context.set(message);
        try
        {
            Object result = context.invoke();
            Log.info(tid, this, "{0} : result -> {1}, return -> {2}", name, DataRepository.toJson(message.get().get("result")), DataRepository.toJson(result));
            return result;
        }
        catch(Throwable e)
        {
            Log.error(this, tid + " " + pipeline + " " + name + " failed", e);
            throw e;
        }
    }
}
