/*
 * CopyOnWriteArrayList iterates a snapshot, so a subscriber added during publish is first called
 * on the next publish; there is no unsubscribe, and a throwing subscriber stops the rest.
 */
package com.dc.angry.base.arch;

import com.dc.angry.base.arch.action.Action1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls every subscriber, in subscription order, with each published value.
 */
public class Event<T> {
    private final List<Action1<T>> mSubscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Action1<T> subscriber) {
        mSubscribers.add(subscriber);
    }

    public void publish(T value) {
        for (Action1<T> subscriber : mSubscribers) {
            subscriber.call(value);
        }
    }
}
