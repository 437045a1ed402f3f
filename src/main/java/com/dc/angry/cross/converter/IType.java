package com.dc.angry.cross.converter;

import java.lang.reflect.Type;

/**
 * The generic type a custom converter turns a script's string into.
 */
public interface IType {
    Type getOriType();
}
