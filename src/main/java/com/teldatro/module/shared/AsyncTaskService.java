/*
 * Contract for running a Runnable asynchronously and later waiting on its outcome through the
 * returned future.
 */
package com.teldatro.module.shared;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public interface AsyncTaskService
{
    AsyncFuture async(Runnable runnable);

    interface AsyncFuture<V>
    {
        V get() throws InterruptedException, ExecutionException, TimeoutException;
    }
}
