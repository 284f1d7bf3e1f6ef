// Stand-in for the missing framework: a checked failure with an optional code and message arguments.
package kr.co.prilero.core.exception;

import java.text.MessageFormat;
import java.util.Arrays;

public class SystemException extends Exception
{
    private static final long serialVersionUID = 1L;

    private int code = 0;

    private Object[] args = new Object[0];

    public SystemException(int code, Object... args)
    {
        super(code + " " + Arrays.toString(args));
        this.code = code;
        this.args = args;
    }

    public SystemException(int code, String key, Object[] args)
    {
        this(code, args);
    }

    public SystemException(String message, Object... args)
    {
        super(args.length == 0 ? message : MessageFormat.format(message, args));
        this.args = args;
    }

    public SystemException(Throwable cause)
    {
        super(cause);
    }

    public int getCode()
    {
        return code;
    }

    public Object[] getArgs()
    {
        return args;
    }
}
