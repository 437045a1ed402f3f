/*
 * At most one await is pending at a time. push swaps in the new await under the lock and fails the
 * one it replaced with makeException outside the lock. withSuccess and withError take and clear
 * the pending await in one locked step, so the manager completes each await at most once. A result
 * that arrives when nothing is pending is dropped.
 */
package com.dc.angry.base.arch.manager;

import com.dc.angry.base.task.IAwait;

/**
 * Holds one pending await, completed later from a callback.
 */
public abstract class AbstractAwaitManager<T> {
    private IAwait<T> mPending;

    /**
     * The error a still-pending await gets when a new one is pushed.
     */
    public abstract Throwable makeException();

    public void push(IAwait<T> await) {
        IAwait<T> previous;
        synchronized (this) {
            previous = mPending;
            mPending = await;
        }
        if (previous != null) {
            previous.onError(makeException());
        }
    }

    public void withSuccess(T value) {
        IAwait<T> pending = take();
        if (pending != null) {
            pending.onSuccess(value);
        }
    }

    public void withError(Throwable e) {
        IAwait<T> pending = take();
        if (pending != null) {
            pending.onError(e);
        }
    }

    private synchronized IAwait<T> take() {
        IAwait<T> pending = mPending;
        mPending = null;
        return pending;
    }
}
