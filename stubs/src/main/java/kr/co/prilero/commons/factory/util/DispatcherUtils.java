// Stand-in for the missing MES service library: bean "XServiceImpl" is the service class standard.service.XService; its static method of that name and argument count runs.
package kr.co.prilero.commons.factory.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kr.co.prilero.core.exception.SystemException;

public class DispatcherUtils
{
    public static Object exec(String beanName, String methodName, Object[] args) throws Throwable
    {
        Class<?> service = Class.forName("kr.co.prilero.commons.factory.standard.service." + beanName.replaceFirst("Impl$", ""));
        for(Method m : service.getMethods())
        {
            if(m.getName().equals(methodName) && m.getParameterCount() == args.length)
            {
                try
                {
                    return m.invoke(null, args);
                }
                catch(InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }
        }
        throw new SystemException("Unknown method {0}.{1}", beanName, methodName);
    }
}
