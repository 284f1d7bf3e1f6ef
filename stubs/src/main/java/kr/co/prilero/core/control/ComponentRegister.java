// Stand-in for the missing framework: component name -> class.
package kr.co.prilero.core.control;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.core.exception.SystemException;

public class ComponentRegister
{
    private static final ComponentRegister INSTANCE = new ComponentRegister();

    private final Map<String, Class<?>> beans = new ConcurrentHashMap<String, Class<?>>();

    public static ComponentRegister getInstance()
    {
        return INSTANCE;
    }

    public static IComponentDestination getDestination(String name)
    {
        return () -> name;
    }

    public static <T> IComponentContext<T> getContext()
    {
        return new ComponentContext<T>();
    }

    /** Registers under the simple class name. */
    public void add(Class<?> beanClass)
    {
        add(beanClass.getSimpleName(), beanClass);
    }

    public void add(String name, Class<?> beanClass)
    {
        beans.put(name, beanClass);
    }

    public void remove(Class<?> beanClass)
    {
        remove(beanClass.getSimpleName());
    }

    public void remove(String name)
    {
        beans.remove(name);
    }

    public boolean contains(String name)
    {
        return beans.containsKey(name);
    }

    /** A fresh instance of the named component. */
    Object newInstance(String name) throws Exception
    {
        Class<?> c = name == null ? null : beans.get(name);
        if(c == null)
        {
            throw new SystemException("Unknown component {0}", name);
        }
        return c.getDeclaredConstructor().newInstance();
    }
}
