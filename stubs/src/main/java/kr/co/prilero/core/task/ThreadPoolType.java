// Stand-in for the missing framework.
package kr.co.prilero.core.task;

public enum ThreadPoolType
{
    ThreadPoolExecutor
}
