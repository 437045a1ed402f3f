/*
 * The private constructor blocks instances from outside the class itself.
 */
package com.dc.angry.base.arch;

/**
 * The result type of a task or event that carries no value; its only value is null.
 */
public final class AngryVoid {
    private AngryVoid() {
    }
}
