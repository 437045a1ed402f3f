/*
 * Gives the generated service providers the single value they set as initialType.
 */
package com.dc.angry.base.global;

public enum InitialType {
    JUST
}
