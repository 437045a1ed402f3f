/*
 * A one-argument callback with no result, as Event subscribers use.
 */
package com.dc.angry.base.arch.action;

public interface Action1<T> {
    void call(T t);
}
