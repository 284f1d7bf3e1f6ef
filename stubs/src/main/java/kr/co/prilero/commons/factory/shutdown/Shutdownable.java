// Stand-in for the missing MES service library.
package kr.co.prilero.commons.factory.shutdown;

public interface Shutdownable
{
    boolean isShutdownable();
}
