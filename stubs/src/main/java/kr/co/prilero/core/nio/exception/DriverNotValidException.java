// Stand-in for the missing framework.
package kr.co.prilero.core.nio.exception;

public class DriverNotValidException extends NIOException
{
    private static final long serialVersionUID = 1L;

    public DriverNotValidException(Throwable cause)
    {
        super(cause);
    }
}
