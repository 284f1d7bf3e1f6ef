// Stand-in for the missing framework: settings set <name> is the file <home>/conf/<name>.properties (UTF-8).
package kr.co.prilero.core.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;

import kr.co.prilero.core.FrameEnvironment;
import kr.co.prilero.core.exception.SystemException;

public class Settings implements ISettings
{
    private final File file;

    private final Properties props = new Properties();

    private Settings(File file)
    {
        this.file = file;
    }

    /** The named set, read, or null when it has no file. */
    public static ISettings get(String name) throws SystemException
    {
        File f = new File(FrameEnvironment.getHomePath() + "/conf/" + name + ".properties");
        if(!f.isFile())
        {
            return null;
        }
        Settings s = new Settings(f);
        s.read();
        return s;
    }

    @Override
    public void read() throws SystemException
    {
        try(Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            props.clear();
            props.load(r);
        }
        catch(Exception e)
        {
            throw new SystemException(e);
        }
    }

    @Override
    public String getString(String key)
    {
        return props.getProperty(key);
    }

    @Override
    public int getInteger(String key)
    {
        String v = getString(key);
        return v == null || v.isBlank() ? 0 : Integer.parseInt(v.trim());
    }

    @Override
    public boolean getBoolean(String key)
    {
        return Boolean.parseBoolean(getString(key));
    }

    @Override
    public Set<String> getKeys()
    {
        return props.stringPropertyNames();
    }
}
