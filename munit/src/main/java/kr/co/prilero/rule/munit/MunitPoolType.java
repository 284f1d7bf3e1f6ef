/*
 * Maps a numeric code to a pool kind: 1 gives ThreadPoolExecutor, 2 gives ForkJoinPool, and any
 * other value gives ThreadPoolExecutor.
 */
package kr.co.prilero.rule.munit;

public enum MunitPoolType
{
    ThreadPoolExecutor,
    ForkJoinPool;
    
    public static MunitPoolType of(int val) 
    {
        switch(val)
        {
        case 1:
            return ThreadPoolExecutor;
        case 2:
            return ForkJoinPool;
        default:
            return ThreadPoolExecutor;
        }
    }
}
