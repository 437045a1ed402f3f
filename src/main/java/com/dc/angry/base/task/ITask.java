/*
 * Deferred result with a single method; the caller passes an IAwait that is completed with the
 * outcome.
 */
package com.dc.angry.base.task;

/**
 * A deferred result: the work runs when the task is awaited, once for each await.
 */
public interface ITask<T> {
    void await(IAwait<T> await);
}
