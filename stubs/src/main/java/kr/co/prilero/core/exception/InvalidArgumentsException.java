// Stand-in for the missing framework.
package kr.co.prilero.core.exception;

public class InvalidArgumentsException extends SystemException
{
    private static final long serialVersionUID = 1L;

    public InvalidArgumentsException(String message, Object... args)
    {
        super(message, args);
    }
}
