// Stand-in for the missing framework: one call of components with a value.
package kr.co.prilero.core.control;

import kr.co.prilero.core.exception.SystemException;

public interface IComponentContext<T>
{
    void addDestination(IComponentDestination destination);

    void set(T value);

    T get();

    /** Calls each destination's doWork with the value; gives the last result. */
    Object invoke() throws Throwable;
}
