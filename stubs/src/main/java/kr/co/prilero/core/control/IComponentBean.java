// Stand-in for the missing framework: a registered component.
package kr.co.prilero.core.control;

public interface IComponentBean<T>
{
    Object doWork(T value) throws Throwable;
}
