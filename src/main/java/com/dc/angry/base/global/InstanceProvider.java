/*
 * Lazily creates one instance from a creator function and returns that same instance on every
 * later call.
 */
package com.dc.angry.base.global;

import com.dc.angry.base.arch.func.Func0;

/**
 * Makes the instance once, on the first getSingleTon call.
 */
public class InstanceProvider<T> {
    private final Func0<T> mCreator;
    private T mInstance;

    public InstanceProvider(Func0<T> creator) {
        mCreator = creator;
    }

    /**
     * Synchronized, so two first calls racing each other still create only one instance. A creator
     * that returns null is called again on the next request.
     */
    public synchronized T getSingleTon() {
        if (mInstance == null) {
            mInstance = mCreator.call();
        }
        return mInstance;
    }
}
