/*
 * Registers the two test components, MUnits and MUnit, with the shared ComponentRegister on start
 * and removes them on stop. Any exception from the register is wrapped in a SystemException.
 */
package kr.co.prilero.rule.munit;

import kr.co.prilero.core.control.ComponentRegister;
import kr.co.prilero.core.exception.SystemException;

public class ServiceContext 
{
    public static void start() throws SystemException
    {
        try
        {
            ComponentRegister register = ComponentRegister.getInstance();
            // MUnits is registered before MUnit and also removed first in stop.
            register.add(MUnits.class);
            register.add(MUnit.class);
        }
        catch(Exception e)
        {
            throw new SystemException(e);
        }
    }
    
    public static void stop() throws SystemException
    {
        try
        {
            ComponentRegister register = ComponentRegister.getInstance();
            register.remove(MUnits.class);
            register.remove(MUnit.class);
        }
        catch(Exception e)
        {
            throw new SystemException(e);
        }
    }
}
