// Stand-in for the missing framework: one shared pool of daemon threads per type.
package kr.co.prilero.core.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolProvider
{
    private static final Map<ThreadPoolType, ThreadPoolExecutor> POOLS = new ConcurrentHashMap<ThreadPoolType, ThreadPoolExecutor>();

    public static ExecutorService get(ThreadPoolType type)
    {
        return POOLS.computeIfAbsent(type, t -> (ThreadPoolExecutor) Executors.newCachedThreadPool(r ->
        {
            Thread th = new Thread(r, "prilero-" + t);
            th.setDaemon(true);
            return th;
        }));
    }

    /** Waits until no pool has a task queued or running. */
    public static void awaitIdle() throws InterruptedException
    {
        do
        {
            Thread.sleep(100);
        }
        while(POOLS.values().stream().anyMatch(p -> p.getActiveCount() > 0 || !p.getQueue().isEmpty()));
    }
}
