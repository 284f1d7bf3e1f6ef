// Stand-in for the missing MES service library: the message bundle key of MES exceptions.
package kr.co.prilero.commons.factory.exception;

public class ExceptionKey
{
    public static String get()
    {
        return "mes";
    }
}
