/*
 * One argument of type T and a result of type R; ServiceFindingMetadata.binder uses it.
 */
package com.dc.angry.base.arch.func;

/**
 * The return type comes first: Func1&lt;Boolean, Type&gt; takes a Type and gives a Boolean.
 */
public interface Func1<R, T> {
    R call(T t);
}
