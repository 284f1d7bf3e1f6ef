// Stand-in for the missing framework.
package kr.co.prilero.core.sql.exception;

import kr.co.prilero.core.exception.SystemException;

public class DatabaseException extends SystemException
{
    private static final long serialVersionUID = 1L;

    public DatabaseException(String message, Object... args)
    {
        super(message, args);
    }

    public DatabaseException(Throwable cause)
    {
        super(cause);
    }
}
