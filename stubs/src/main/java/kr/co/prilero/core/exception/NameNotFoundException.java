// Stand-in for the missing framework.
package kr.co.prilero.core.exception;

public class NameNotFoundException extends SystemException
{
    private static final long serialVersionUID = 1L;

    public NameNotFoundException(String message, Object... args)
    {
        super(message, args);
    }
}
