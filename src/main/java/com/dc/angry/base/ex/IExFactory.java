/*
 * Lets an error enum build DcEx instances named after the constant. The shorter create overloads
 * pass null for whatever they omit.
 */
package com.dc.angry.base.ex;

/**
 * Implemented by the error enums: each constant makes DcEx named after itself.
 */
public interface IExFactory {
    /**
     * An enum's own final name() method satisfies this, so the implementing enums need no code
     * here.
     */
    String name();

    default DcEx create() {
        return create(null, null, null);
    }

    default DcEx create(Integer code) {
        return create(null, code, null);
    }

    default DcEx create(Throwable cause) {
        return create(cause, null, null);
    }

    default DcEx create(Throwable cause, Integer code, String msg) {
        return new DcEx(name(), code, msg, cause);
    }
}
