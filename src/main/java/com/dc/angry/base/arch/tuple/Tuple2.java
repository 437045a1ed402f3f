/*
 * Holds two values of any types as a pair of public final fields.
 */
package com.dc.angry.base.arch.tuple;

public class Tuple2<A, B> {
    public final A item1;
    public final B item2;

    public Tuple2(A item1, B item2) {
        this.item1 = item1;
        this.item2 = item2;
    }
}
