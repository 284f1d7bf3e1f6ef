// Stand-in for the missing framework.
package kr.co.prilero.core.sql.exception;

public class NoDataSourceInfoFoundException extends DatabaseException
{
    private static final long serialVersionUID = 1L;

    public NoDataSourceInfoFoundException(String message, Object... args)
    {
        super(message, args);
    }

    public NoDataSourceInfoFoundException(Throwable cause)
    {
        super(cause);
    }
}
