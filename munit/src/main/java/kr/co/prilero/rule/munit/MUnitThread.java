/*
 * Runs one test group. init loads substitution variables from settings and orders the group's
 * numbered .json files; run then executes on a shared thread pool, reading each file, filling in
 * the variables and sending the result. Variable values are either literal or
 * "$FUNC->..."/"$PROP->..." references, resolved once at init. Each message goes to the "munit"
 * pipeline or, when a provider was set, to that provider, which run closes at the end. setPath,
 * setGroup and setProvider come before init, and init before start.
 */
package kr.co.prilero.rule.munit;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import kr.co.prilero.common.util.DateUtils;
import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.InvalidArgumentsException;
import kr.co.prilero.core.exception.InvalidDataException;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.ICommunicationRequestProvider;
import kr.co.prilero.core.nio.exception.NIOException;
import kr.co.prilero.core.task.ThreadPoolProvider;
import kr.co.prilero.core.task.ThreadPoolType;
import kr.co.prilero.core.util.FileUtils;
import kr.co.prilero.core.util.Generate;
import kr.co.prilero.core.util.MeasureUtils;
import kr.co.prilero.core.util.NumberUtils;
import kr.co.prilero.core.util.StringUtils;
import kr.co.prilero.core.util.ValueFormatter;

public class MUnitThread implements Runnable
{
    private static final String DEF_FIELD_RANDOMSTRING = "RANDOM_STRING";
    private static final String DEF_FIELD_CURRENT_TIME = "CURRENT_TIME";
    private static final String DEF_TOKEN_FUNCTION = "$FUNC";
    private static final String DEF_TOKEN_PROPERTIES = "$PROP";
    private static final String DEF_TOKEN = "->";
    
    /**
     * One pool is shared by all instances; start only queues the runnable, so run happens later on
     * a pool thread.
     */
    private static final ExecutorService _ec = ThreadPoolProvider.get(ThreadPoolType.ThreadPoolExecutor);

    private ISettings _set = null;
    
    /**
     * Maps each variable name to its resolved value; ValueFormatter uses it when each file is
     * read.
     */
    private Map<String, Object>  _vars = null;
    
    private File _path = null;

    /**
     * Indexed by file number minus one; slots stay null for numbers not present and for entries
     * that are not .json files.
     */
    private File[] _files = null;
    
    private String _group = null;
    
    private Random _random = new Random();
    
    /**
     * Set by run when a file fails; read through throwException and getException.
     */
    private Throwable _exception = null;
    
    private ICommunicationRequestProvider _provider = null;

    public MUnitThread()
    {
        _vars = new HashMap<String, Object>();
    }
    
    
    public boolean throwException()
    {
        if(_exception != null)
        {
            return true;
        }
        return false;
    }
    
    public ICommunicationRequestProvider getProvider()
    {
        return _provider;
    }

    public void setProvider(ICommunicationRequestProvider provider) 
    {
        this._provider = provider;
    }

    public Throwable getException()
    {
        return _exception;
    }
    
    public String getGroup()
    {
        return _group;
    }

    public void setGroup(String group)
    {
        this._group = group;
    }

    public File getPath()
    {
        return _path;
    }

    public void setPath(File path)
    {
        this._path = path;
    }

    public void init(String propertiesName) throws SystemException, IOException, ParseException
    {
        // The named settings must exist and are read before the directory is checked.
        _set = Settings.get(propertiesName);
        
        if(_set == null)
        {
            throw new SystemException("Undefined var properties");
        }
        
        _set.read();
        
        // The base path must be a directory; the group subdirectory is checked later in initFiles.
        if(_path == null || !_path.isDirectory())
        {
            throw new IOException("MessageUnit.dir : undefined " + _path.getAbsoluteFile());
        }
        
        try 
        {
            // Variables are built before files, and both stay fixed for the whole run, so
            // CURRENT_TIME and RANDOM_STRING are evaluated once per init, not once per file.
            initVar();
            initFiles();
        }
        catch (Throwable e)
        {
            Log.error(this, "MessageUnit.init.fail", e);
            throw e;
        }
    }
    
    private void initVar() throws SystemException
    {
        // Reads the settings "munit.var" itself rather than the settings loaded in init, and
        // starts from an empty map each time.
        _vars = new HashMap<String, Object>();

        ISettings set = Settings.get("munit.var");
        if(set  == null)
        {
            throw new SystemException("Undefined munit.properties");
        }
        
        set.read();
        
        String val = null;

        String[] buf = null;
        
        for(String key :set.getKeys())
        {
            key = StringUtils.trim(key);
            
            if(StringUtils.isNullOrEmpty(key))
            {
                continue;
            }
            
            // A value that starts with "->" has the token at index 0 and is kept as a literal.
            val = set.getString(key);

            // values of the form "<token>-><argument>" are resolved by function or properties lookup
            if(val.indexOf(DEF_TOKEN) > 0)
            {
                // Example: "$FUNC->CURRENT_TIME" splits into ["$FUNC", "CURRENT_TIME"]; a value
                // holding two "->" gives three parts, and the key is skipped.
                buf = getSpliteVal(key, val);
                
                if(buf == null)
                {
                    continue;
                }

                // An unknown prefix such as "$X->Y" is logged, and the key is left out of the map.
                switch(buf[0])
                {
                case DEF_TOKEN_FUNCTION:
                    val = getFunction(key, buf[1]);
                    break;
                    
                case DEF_TOKEN_PROPERTIES:
                    val = getProperties(key, buf[1]);
                    break;
                
                default:
                    Log.warn(this, "MessageUnit.value.format: unsupported value. {0}, {1}", key,val);
                    continue;
                }
            }
            else
            {
                // Reads the same value again that val already holds.
                val = set.getString(key); 
            }
            
            // A function or properties lookup that finds nothing yields null, and such keys are
            // left out instead of being mapped to null.
            if(val == null)
            {
                continue;
            }
            
            _vars.put(key, val);
        }
    }

    private String[] getSpliteVal(String name, String value)
    {
        // String.split takes a regex, but "->" has no special characters, so it splits on the
        // literal token.
        String[] buf = value.split(DEF_TOKEN);
        
        if(buf.length != 2)
        {
            Log.warn(this, "MessageUnit.value.format: unsupported value. {0}, {1}", name, value);
            return null;
        }
        
        return buf;
    }
    
    /**
     * Returns the current time or a generated id; any other name is logged and yields null.
     */
    private String getFunction(String name, String type)
    {
        switch(type)
        {
        case DEF_FIELD_CURRENT_TIME:
            return DateUtils.getCurrentTime();
            
        case DEF_FIELD_RANDOMSTRING:
            return Generate.createID();
        }
        
        Log.warn(this, "MessageUnit.value.format: unsupported type. {0}, {1}", name, type);
        
        return null;
    }
    
    private String getProperties(String name, String propertiesKey) throws SystemException
    {
        // The argument after "$PROP->" names a whole settings object, not a key inside one.
        ISettings ss = Settings.get(propertiesKey);
        
        if(ss  == null)
        {
            Log.warn(this, "MessageUnit.value.format: Not found properties key. {0}, {1}", name, propertiesKey);
            return null;
        }
        
        ss.read();
        
        List<String> ls = new ArrayList<String>(ss.getKeys());
        
        // Picks a random key and returns its value. With settings that have no keys, nextInt(0)
        // throws IllegalArgumentException, which init logs and rethrows.
        return ss.getString(ls.get(_random.nextInt(ls.size())));
    }
    
    private void initFiles() throws SystemException, IOException, ParseException
    {
        // Example: path /home/message.unit.test with group "default" gives
        // /home/message.unit.test/default.
        String confPath = _path + "/" + _group;
        File f = new File(confPath);
        
        if(!f.isDirectory())
        {
            throw new IOException("MessageUnit.dir : undefined " + f.getAbsoluteFile());
        }
        
        int index = 0;
        int cnt = 0;
        String sCnt = null;
        String fn = null;
        
        File file = null;
        
        File[] files = f.listFiles();
        
        // The array is as long as the whole directory listing, non-.json entries included, so file
        // numbers must run from 1 up to that count.
        _files = new File[files.length];

        int len = files.length;
        for(int i = 0; i < len; i++)
        {
            file = files[i];
            
            fn = file.getName();
            
            // "N.json" is stored at position N-1
            if(fn.endsWith(".json"))
            {
                // The number is everything before the first dot, so "3.json" and "3.v2.json" both
                // give "3".
                index = fn.indexOf(".");
                
                sCnt = fn.substring(0, index);
        
                if(!NumberUtils.isCreatable(sCnt))
                {
                    throw new InvalidArgumentsException("MessageUnit.attachment : fault value -> {0}", sCnt);
                }
                
                // Example: with five entries, "3.json" lands at index 2, while "6.json" gives 5,
                // which is out of range and throws. Two files with the same number, such as
                // "3.json" and "3.v2.json", share a slot, and the one listed later wins.
                cnt = Integer.parseInt(sCnt);
                
                cnt--;
                
                if(cnt < 0 || cnt >= _files.length)
                {
                    throw new InvalidArgumentsException("MessageUnit.attachment : fault index -> {0}, max size -> {1}", cnt, _files.length);
                }
                
                _files[cnt] = file;
            }
        }
    }

    public void start()
    {
        // Queues this runnable on the shared pool and returns at once.
        _ec.execute(this);
    }
    @Override
    public void run()
    {
        // Reads the fields set by init, so run relies on init having completed.
        File[] files = _files;
        File curFile = null;
        
        String val = null;
        
        // One transaction id tags every log line and pipeline call for this group run.
        String tid = Generate.createID("MUNIT");

        long ttime = MeasureUtils.currentTimeMillis();
        long time = 0L;

        int len = files.length;
        
        String ltype = null;
        
        Log.info(tid, this,"MessageUnit.begin : Group -> {0}", _group);

        try 
        {
            for(int i = 0; i < len; i++)
            {
                curFile = files[i];
                
                // Null slots are numbers with no file; these and names ending in "_" are passed
                // over.
                if(curFile == null || curFile.getName().endsWith("_"))
                {
                    continue;
                }
                
                time = MeasureUtils.currentTimeMillis();

                // Placeholders in the file text are filled from _vars before the text is parsed
                // into a message.
                val = ValueFormatter.parser(FileUtils.readFileToString(curFile), _vars);

                // Files are sent one at a time in number order, and each waits for its send and
                // any configured interval.
                execute(tid, curFile.getName(), val);
                
                Log.info(tid, this,"MessageUnit.complete : FileName -> /{0}/{1}, CompleteTime -> {2}", _group, curFile.getName(), MeasureUtils.elapsedTimeToSecoends(time));
            }
            ltype = "end";
        }
        catch (Throwable e)
        {
            // The first failing file stops the loop, so later files are not sent.
            ltype = "exception";
            
            String fn = null;
            if(curFile != null)
            {
                fn = curFile.getName(); 
            }
            

            String error = ValueFormatter.get("MessageUnit.exception : TransactionID -> {0}, FileName -> {1}, CompleteTime -> {2})", 
                                            tid,
                                            fn,
                                            MeasureUtils.elapsedTimeToSecoends(time));
            Log.info(tid, this,  error);
            // Stored so the starter can rethrow it; the failure is logged both as info with the
            // transaction id and as an error with the stack trace.
            _exception = e; 
            Log.error(this, error, e);
        }
        
        // The provider is closed after both a normal end and a failure; close errors are logged so
        // the summary line still prints.
        if(_provider != null)
        {
            try
            {
                _provider.close();
            }
            catch (NIOException e)
            {
                Log.error(this, "MessageUnit.privider.close.exception", e);
            }
        }
        
        // ltype is "end" or "exception" and fills the {3} slot of the message key.
        Log.info(tid, this,"MessageUnit.{3} : Group -> {0}, Size -> {1}, CompleteTime -> {2}", 
                _group, 
                len, 
                MeasureUtils.elapsedTimeToSecoends(ttime),
                ltype);
    }
    
    private MTMessage getMessage(String value) throws IOException, InvalidDataException
    {
        // Each message gets a new session with an empty parameter set.
        MTSession ses = new MTSession(new Parameter());
        return new MTMessage(ses, value);
    }
    
    private void execute(String tid, String fn, String value) throws Throwable
    {
        MTMessage message = getMessage(value);
        IData data = message.get();
        // An optional "config" object in the file carries send settings; only "interval" is read
        // here.
        IData config = data.get("config");
        int interval = 0; 
        if(config == null || config.size() == 0)
        {
            config = null;
            interval = 0;
        }
        else
        {
            // Example: {"config":{"interval":500}, ...} makes the thread sleep 500 ms after this
            // file is sent.
            interval = config.getInteger("interval");
        }
        
        if(_provider == null)
        {
            // The whole message, session included, goes to the component pipeline named "munit".
            ComponentPipelines.Instance.invoke(tid,"munit", message);    
        }
        else
        {
            // A provider receives only the parsed data, with the config object still inside it.
            _provider.request(data);
        }
        
        if(interval > 0)
        {
            Thread.sleep(interval);
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Also closes the provider when the object is collected, in addition to the close at the
        // end of run.
        if(_provider != null)
        {
            _provider.close();
        }
    }
}
