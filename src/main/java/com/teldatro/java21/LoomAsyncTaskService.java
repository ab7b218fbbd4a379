/*
 * Runs each submitted Runnable on its own virtual thread, which inherits the caller's
 * InheritableThreadLocal values, and wraps the Future so callers can block until it finishes.
 */
package com.teldatro.java21;

import com.teldatro.module.shared.AsyncTaskService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeoutException;

public class LoomAsyncTaskService  implements AsyncTaskService
{
    /**
     * Shared by every call; the inherited values are copied when each thread is created.
     */
    static final ThreadFactory factory = Thread.ofVirtual().inheritInheritableThreadLocals(true).factory();
    /**
     * 执行异步任务，每个任务在新的虚拟线程中运行，并继承 InheritableThreadLocal 的值
     *
     * @param runnable 任务执行器
     * @return 异步任务future
     */
    @Override
    public AsyncFuture async(Runnable runnable) {
        // Each call builds its own thread-per-task executor, so every task starts on a fresh
        // virtual thread.
        ExecutorService executorService = Executors.newThreadPerTaskExecutor(factory);
        var future = executorService.submit(runnable);
        return new LoomAsyncFutureImpl<>(future);
    }

    static class LoomAsyncFutureImpl<V> implements AsyncFuture<V> {

        private final Future<V> future;

        public LoomAsyncFutureImpl(Future<V> future) {
            this.future = future;
        }

        @Override
        public V get() throws InterruptedException, ExecutionException, TimeoutException {
            // Waits with no time limit and returns null for a Runnable; a failure inside the task
            // arrives as ExecutionException.
            return future.get();
        }

    }
}
