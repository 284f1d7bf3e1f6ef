/*
 * Drives repeated test runs from the settings "munit.config". "munit.groups" lists group ids
 * separated by commas. For each id, the keys munit.group.<id>.* give the group names to start, a
 * run count, a pause between runs, whether failures are ignored, whether runs go on a thread pool,
 * and an optional communication url. Each run builds a new MUnit, which launches one MUnitThread
 * per name. Ids are handled one after another, and each id's runs are all started or queued before
 * the next id begins.
 */
package kr.co.prilero.rule.munit;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.task.ThreadPoolProvider;
import kr.co.prilero.core.task.ThreadPoolType;

public class MUnits implements IComponentBean<Object>
{
    private static final String DEF_GROUPS = "munit.groups";
    private static final String DEF_GROUP_NAME = "munit.group.%s.name";
    private static final String DEF_GROUP_INTERVAL = "munit.group.%s.interval";
    private static final String DEF_GROUP_COUNT = "munit.group.%s.count";
    private static final String DEF_GROUP_IGNOREEXCEPTION = "munit.group.%s.ignoreException";
    private static final String DEF_GROUP_THREADABLE = "munit.group.%s.threadable";
    private static final String DEF_GROUP_COMMURL = "munit.group.%s.communicationUrl";

    private static ExecutorService _es = ThreadPoolProvider.get(ThreadPoolType.ThreadPoolExecutor);
    
    
    private ISettings _set = null;
    
    public Object doWork(Object value) throws Throwable
    {
        _set = Settings.get("munit.config");
        
        if(_set == null)
        {
            throw new SystemException("Undefined config. {0}", "munit.config");
        }
        
        _set.read();
        
        // Ids are not trimmed, so "a, b" gives the ids "a" and " b".
        List<String > grps = Arrays.asList(_set.getString(DEF_GROUPS).split(","));

        if(grps == null || grps.size() == 0)
        {
            throw new SystemException("Undefined groups.");
        }

        execute(grps);
        
        return null;
    }
    
    private void execute(List<String> grps) throws Throwable
    {
        String pname = null;
        String pinterval = null;
        String pcount = null;
        String pigonreex = null;
        String pthreadable = null;
        String pcommurl = null;

        for(final String grp : grps)
        {
            // Example: id "load" gives keys such as munit.group.load.name and
            // munit.group.load.count.
            pname = String.format(DEF_GROUP_NAME, grp);
            pinterval = String.format(DEF_GROUP_INTERVAL, grp);
            pcount = String.format(DEF_GROUP_COUNT, grp);
            pigonreex = String.format(DEF_GROUP_IGNOREEXCEPTION, grp);
            pthreadable = String.format(DEF_GROUP_THREADABLE, grp);
            pcommurl = String.format(DEF_GROUP_COMMURL, grp);

            // The name may hold several groups separated by ";", and MUnit.start starts each one
            // as its own thread.
            String name = _set.getString(pname);
            final String curl = _set.getString(pcommurl);
            
            int interval = _set.getInteger(pinterval);

            int count = _set.getInteger(pcount);
            boolean ignoreex = _set.getBoolean(pigonreex);
            boolean threadable = _set.getBoolean(pthreadable);
            
            // A count of zero or less runs nothing for this id.
            for(int cur = 0; cur < count; cur++)
            {
                try
                {
                    if(threadable)
                    {
                        // Pooled runs return at once; their failures are only logged and never
                        // reach the ignoreException handling below.
                        _es.execute(() ->
                        {
                            try
                            {
                                invoke(name, curl);
                            }
                            catch (Throwable ex)
                            {
                                Log.error(this, "MessageUnitGroup.exec.fail", ex);
                            }
                        });
                    }
                    else
                    {
                        invoke(name, curl);
                    }
                    
                    // The pause follows each run, whether queued or direct, so with threadable it
                    // spaces out submissions rather than completions.
                    if(interval > 0)
                    {
                        Thread.sleep(interval);
                    }
                }
                catch(Throwable e)
                {
                    // Without ignoreException the first failure ends the runs and reaches the
                    // caller; with it, the failure is logged and the next run starts.
                    if(e instanceof InterruptedException)
                    {
                        Thread.currentThread().interrupt();
                    }
                    if(!ignoreex)
                    {
                        throw e;
                    }
                    Log.error(this, "MessageUnitGroup.exec.fail", e);
                }
            }
        }
    }
    
    private void invoke(String name, String url) throws Throwable
    {
        // A new MUnit is built for each run, so each run gets its own configuration and providers.
        MUnit unit = new MUnit();
        unit.initCommunicationUrl(url);
        unit.start(name);
    }
    
}
