// Stand-in for the missing framework.
package kr.co.prilero.core.dto.exception;

import kr.co.prilero.core.exception.SystemException;

public class UnsupportedException extends SystemException
{
    private static final long serialVersionUID = 1L;

    public UnsupportedException(String message, Object... args)
    {
        super(message, args);
    }
}
