/*
 * Two arguments and a result R, with the same result-first order as Func1.
 */
package com.dc.angry.base.arch.func;

public interface Func2<R, T1, T2> {
    R call(T1 t1, T2 t2);
}
