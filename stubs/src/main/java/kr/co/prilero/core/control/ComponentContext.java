// Stand-in for the missing framework: runs each destination in a fresh instance, as the current context of this thread.
package kr.co.prilero.core.control;

import java.util.ArrayList;
import java.util.List;

class ComponentContext<T> implements IComponentContext<T>
{
    private final List<IComponentDestination> destinations = new ArrayList<IComponentDestination>();

    private T value = null;

    @Override
    public void addDestination(IComponentDestination destination)
    {
        destinations.add(destination);
    }

    @Override
    public void set(T value)
    {
        this.value = value;
    }

    @Override
    public T get()
    {
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke() throws Throwable
    {
        Object result = null;
        IComponentContext<?> outer = ComponentAdapter.getCurrentContext();
        ComponentAdapter.CURRENT.set(this);
        try
        {
            for(IComponentDestination d : destinations)
            {
                result = ((IComponentBean<T>) ComponentRegister.getInstance().newInstance(d.getName())).doWork(value);
            }
        }
        finally
        {
            ComponentAdapter.CURRENT.set(outer);
        }
        return result;
    }
}
