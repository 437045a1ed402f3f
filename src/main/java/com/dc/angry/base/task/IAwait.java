/*
 * Receives a task's outcome: either a success value or an error.
 */
package com.dc.angry.base.task;

public interface IAwait<T> {
    void onSuccess(T t);

    void onError(Throwable e);
}
