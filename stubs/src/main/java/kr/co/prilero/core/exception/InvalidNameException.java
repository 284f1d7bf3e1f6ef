// Stand-in for the missing framework.
package kr.co.prilero.core.exception;

public class InvalidNameException extends SystemException
{
    private static final long serialVersionUID = 1L;

    public InvalidNameException(String message, Object... args)
    {
        super(message, args);
    }
}
