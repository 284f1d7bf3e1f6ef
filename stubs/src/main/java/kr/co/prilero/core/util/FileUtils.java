// Stand-in for the missing framework.
package kr.co.prilero.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils
{
    /** The whole file as UTF-8 text. */
    public static String readFileToString(File file) throws IOException
    {
        return Files.readString(file.toPath());
    }
}
