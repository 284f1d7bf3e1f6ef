// Stand-in for the missing framework: the context whose component runs on this thread.
package kr.co.prilero.core.control;

public class ComponentAdapter
{
    static final ThreadLocal<IComponentContext<?>> CURRENT = new ThreadLocal<IComponentContext<?>>();

    public static IComponentContext<?> getCurrentContext()
    {
        return CURRENT.get();
    }
}
