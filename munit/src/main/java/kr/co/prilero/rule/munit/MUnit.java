/*
 * Starts message-test runs: each named group becomes an MUnitThread that reads the numbered JSON
 * files in path/group and sends them on a thread pool. If initCommunicationUrl is called first
 * with a non-blank url, it sets a configuration so each thread gets its own
 * CommunicationRequestProvider; otherwise messages go to the "munit" component pipeline. start
 * checks the group list and the directory, then configures, initialises and launches one thread
 * per group in order.
 */
package kr.co.prilero.rule.munit;

import java.io.File;

import kr.co.prilero.core.FrameEnvironment;
import kr.co.prilero.core.config.Configuration;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.exception.InvalidArgumentsException;
import kr.co.prilero.core.exception.InvalidDataException;
import kr.co.prilero.core.exception.InvalidNameException;
import kr.co.prilero.core.exception.NameNotFoundException;
import kr.co.prilero.core.nio.CommunicationRequestProvider;
import kr.co.prilero.core.nio.exception.DriverNotValidException;
import kr.co.prilero.core.util.StringUtils;

public class MUnit implements IComponentBean<Object>
{
    /**
     * Settings name passed to each thread's init for its variable table.
     */
    private static final String DEF_DEFAULTVAR = "munit.var";
    
    private MUnitThread _thread = null;
    
    private Configuration _conf = null;
    
    public void initCommunicationUrl(String url) throws DriverNotValidException, InvalidNameException, NameNotFoundException, InvalidDataException
    {
        // A blank url leaves _conf null, so threads send through the local "munit" pipeline
        // instead of a remote provider.
        if(StringUtils.isNullOrEmpty(url))
        {
            return;
        }
        
        Configuration conf = new Configuration();
        conf.set("communication.url", url);
        _conf = conf;
    }

    @Override
    public Object doWork(Object value) throws Throwable
    {
        // Runs the single group "default" under the home directory's message.unit.test folder.
        start(new File(FrameEnvironment.getHomePath() +  "/message.unit.test"), "default");
        return null;    
    }
    
    public void start(String group) throws Throwable
    {
        if(group == null || group.length() == 0)
        {
            throw new InvalidArgumentsException("MessageUnit.start : undefined group");
        }
        
        // Names are split on ";", so "a;b" starts groups a and b; only the whole string is
        // trimmed, not the spaces around each name.
        String[] grps = group.trim().split(";"); 
        start(null, grps);
    }
    
    public void start(File path, String... group) throws Throwable
    {
        start(path, true, group);
    }
    
    public void start(File path, boolean useThread, String... group) throws Throwable
    {
        if(group == null || group.length == 0)
        {
            throw new InvalidArgumentsException("MessageUnit.start : undefined group");
        }
        
        if(path == null)
        {
            path = new File(FrameEnvironment.getHomePath() +  "/message.unit.test");
        }
        
        if(!path.isDirectory())
        {
            throw new InvalidArgumentsException("MessageUnit.start : undefined path -> {0}", path.getAbsoluteFile());
        }
        
        // Every group gets a new thread, and _thread keeps only the latest one. Each thread gets a
        // provider of its own, since it closes it when its group ends.
        for(String g : group)
        {
            _thread = new MUnitThread();
            _thread.setGroup(g);
            _thread.setPath(path);
            _thread.setProvider(_conf == null ? null : new CommunicationRequestProvider(_conf));
            // init loads the variables and the file list, and it throws on a missing group
            // directory before anything is queued.
            _thread.init(DEF_DEFAULTVAR);
            _thread.start();

            // Reports an exception only if the queued thread has already recorded one by the time
            // this check runs.
            if(_thread.throwException())
            {
                throw _thread.getException();
            }
        }
    }
}
