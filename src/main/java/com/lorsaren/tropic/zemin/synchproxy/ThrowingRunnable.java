package com.lorsaren.tropic.zemin.synchproxy;

/**
 * Like Runnable but may throw checked exceptions; Call catches and prints them, and a call
 * whose runnable throws completes as cancelled.
 */
@FunctionalInterface
public interface ThrowingRunnable
{   
    public void run() throws Exception;
}
