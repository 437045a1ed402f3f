package com.dc.angry;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Awaits a task in a test: its value, or the Throwable it failed with. Runs the paused main looper
 * while waiting.
 */
public final class Tasks {
    private Tasks() {
    }

    public static Object result(ITask<?> task) throws InterruptedException {
        BlockingQueue<Object[]> out = new LinkedBlockingQueue<>();
        @SuppressWarnings("unchecked") ITask<Object> any = (ITask<Object>) task;
        any.await(new IAwait<Object>() {
            @Override
            public void onSuccess(Object value) {
                out.add(new Object[]{value});
            }

            @Override
            public void onError(Throwable e) {
                out.add(new Object[]{e});
            }
        });
        for (int i = 0; i < 500; i++) {
            Object[] result = out.poll(i == 0 ? 0 : 10, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result[0];
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the task did not complete");
    }
}
