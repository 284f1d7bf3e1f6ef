// Stand-in for the missing framework: the registered component a context is sent to.
package kr.co.prilero.core.control;

public interface IComponentDestination
{
    String getName();
}
