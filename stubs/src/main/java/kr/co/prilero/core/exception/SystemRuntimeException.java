// Stand-in for the missing framework.
package kr.co.prilero.core.exception;

public class SystemRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public SystemRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
