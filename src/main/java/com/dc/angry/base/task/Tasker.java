/*
 * Builds chains of ITask steps. Each operator wraps the previous task in a new one that, when
 * awaited, awaits the previous task and then transforms its success or its error. Every await of
 * the chain's final task runs every upstream step again, because nothing is cached. A step may
 * complete its IAwait immediately or later from another thread. toTask hands the chain on as a
 * plain ITask, and await() runs it while ignoring the outcome.
 */
package com.dc.angry.base.task;

import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.arch.func.Func1;

/**
 * Chains tasks. Nothing runs until the end of the chain is awaited; a throw inside a step becomes
 * the chain's error.
 */
public class Tasker<T> {
    /**
     * The task that this stage wraps. Operators never change it; they return a new Tasker instead.
     */
    private final ITask<T> mTask;

    private Tasker(ITask<T> task) {
        mTask = task;
    }

    public static <T> ITask<T> success(T value) {
        // Completes on the calling thread, once per await, with the same value each time.
        return await -> await.onSuccess(value);
    }

    public static <T> ITask<T> error(Throwable e) {
        return await -> await.onError(e);
    }

    public static <T> Tasker<T> just(T value) {
        return new Tasker<>(success(value));
    }

    public static <T> Tasker<T> empty() {
        // A successful chain whose value is null, for steps that only need the signal.
        return just(null);
    }

    public static <T> Tasker<T> from(ITask<T> task) {
        return new Tasker<>(task);
    }

    public <R> Tasker<R> map(Func1<R, T> func) {
        // When func throws, the catch in hookMap turns the throw into the chain's error.
        return hookMap((value, await) -> await.onSuccess(func.call(value)));
    }

    public <R> Tasker<R> taskMap(Func1<ITask<R>, T> func) {
        // The task that func returns is awaited with the downstream IAwait, so its outcome becomes
        // this stage's outcome.
        return hookMap((value, await) -> func.call(value).await(await));
    }

    /**
     * The step completes the await itself, now or later.
     */
    public <R> Tasker<R> hookMap(Action2<T, IAwait<R>> step) {
        // The upstream task is awaited only when the new task is awaited, so building a chain runs
        // nothing.
        return new Tasker<>(await -> mTask.await(new IAwait<T>() {
            @Override
            public void onSuccess(T value) {
                try {
                    step.call(value, await);
                } catch (Throwable e) {
                    await.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Upstream errors skip the step and pass straight on to the downstream IAwait.
                await.onError(e);
            }
        }));
    }

    /**
     * An error is replaced by the task that func gives for it.
     */
    public Tasker<T> doOnError(Func1<ITask<T>, Throwable> func) {
        // Successes pass through unchanged; only errors go to func.
        return new Tasker<>(await -> mTask.await(new IAwait<T>() {
            @Override
            public void onSuccess(T value) {
                await.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                ITask<T> next;
                try {
                    // If func itself throws, that throw becomes the chain's error in place of the
                    // original one.
                    next = func.call(e);
                } catch (Throwable thrown) {
                    await.onError(thrown);
                    return;
                }
                // The replacement task completes the downstream IAwait itself, so a recovery such
                // as Tasker.success(defaultValue) turns the failure into a success.
                next.await(await);
            }
        }));
    }

    public ITask<T> toTask() {
        return mTask;
    }

    /**
     * Runs the chain, dropping its result.
     */
    public void await() {
        // StubAwait is abstract, so an empty anonymous subclass is needed to instantiate it.
        mTask.await(new StubAwait<T>() {
        });
    }

    /**
     * An IAwait whose callbacks do nothing. Subclasses override only the callback they need.
     */
    public abstract static class StubAwait<T> implements IAwait<T> {
        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
