// Stand-in for the missing framework.
package kr.co.prilero.core.nio.exception;

import kr.co.prilero.core.exception.SystemException;

public class NIOException extends SystemException
{
    private static final long serialVersionUID = 1L;

    public NIOException(Throwable cause)
    {
        super(cause);
    }
}
