/*
 * Tests LoomAsyncTaskService: each task runs on a virtual thread and sees the inheritable
 * thread-local value current when it was submitted, and get wraps failures.
 */
package com.teldatro.java21;

import org.junit.jupiter.api.Test;

import java.util.concurrent.ExecutionException;

import static org.junit.jupiter.api.Assertions.*;

class LoomAsyncTaskServiceTest
{
    final LoomAsyncTaskService service = new LoomAsyncTaskService();

    @Test
    void eachTaskRunsInVirtualThreadWithCallersValue() throws Exception {
        var local = new InheritableThreadLocal<String>();
        var seen = new String[2];
        local.set("a");
        var first = service.async(() -> seen[0] = Thread.currentThread().isVirtual() + local.get());
        // Changing the value after submitting proves the first task kept "a" rather than reading
        // the later value.
        local.set("b");
        var second = service.async(() -> seen[1] = Thread.currentThread().isVirtual() + local.get());
        // Both get calls wait for their task to finish, so seen is filled before the comparison.
        assertNull(first.get());
        assertNull(second.get());
        assertArrayEquals(new String[]{"truea", "trueb"}, seen);
    }

    @Test
    void getThrowsWhatTheTaskThrew() {
        var failure = new IllegalStateException();
        var future = service.async(() -> { throw failure; });
        assertSame(failure, assertThrows(ExecutionException.class, future::get).getCause());
    }
}
