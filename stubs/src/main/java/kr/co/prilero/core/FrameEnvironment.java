// Stand-in for the missing framework: where the home is and the framework's own properties.
package kr.co.prilero.core;

public class FrameEnvironment
{
    /** System property prilero.home, else the working directory. */
    public static String getHomePath()
    {
        return System.getProperty("prilero.home", System.getProperty("user.dir"));
    }

    public static String getSystemProperty(String key)
    {
        return System.getProperty(key);
    }
}
