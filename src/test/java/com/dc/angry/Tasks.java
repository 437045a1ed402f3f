/*
 * Test helpers that subscribe to an ITask and collect its outcome. start hands back a list that
 * fills when the task completes. result pumps the Robolectric main looper until that list has an
 * entry, and awaitCrashExtras polls the crash extras. A failed task yields its Throwable as a
 * value rather than throwing, so tests cast it to check the error.
 */
package com.dc.angry;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dc.angry.abstraction.abs.exception.CrashLogAdditive;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Awaits a task in a test: its value, or the Throwable it failed with. Runs the paused main looper
 * while waiting.
 */
public final class Tasks {
    private Tasks() {
    }

    /**
     * Awaits the task; the list gets its value or error when it completes.
     */
    public static List<Object> start(ITask<?> task) {
        // Callbacks may arrive on other threads, so the list is synchronized.
        List<Object> out = Collections.synchronizedList(new ArrayList<>());
        @SuppressWarnings("unchecked") ITask<Object> any = (ITask<Object>) task;
        any.await(new IAwait<Object>() {
            @Override
            public void onSuccess(Object value) {
                out.add(value);
            }

            @Override
            public void onError(Throwable e) {
                out.add(e);
            }
        });
        return out;
    }

    public static Object result(ITask<?> task) throws InterruptedException {
        List<Object> out = start(task);
        // Runs up to 500 rounds of queued main-looper work, each followed by a 10 ms sleep, for
        // about five seconds in all.
        for (int i = 0; i < 500 && out.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (out.isEmpty()) {
                Thread.sleep(10);
            }
        }
        if (out.isEmpty()) {
            throw new AssertionError("the task did not complete");
        }
        return out.get(0);
    }

    /**
     * Waits until the crash extras, gathered after start, hold key.
     */
    public static void awaitCrashExtras(String key) throws InterruptedException {
        // Gives up after 100 tries of 20 ms, about two seconds, without throwing. A key that never
        // appears only shows up in the caller's later checks.
        for (int i = 0; i < 100 && !CrashLogAdditive.getInstance().generateExtras().contains(key); i++) {
            Thread.sleep(20);
        }
    }
}
