/*
 * Defines the SDK's runtime exception, which carries a name and an optional integer code as well
 * as the usual message and cause. dump turns any Throwable into text: a short header of class,
 * message and, for DcEx only, the code, followed by the full stack trace.
 */
package com.dc.angry.base.ex;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The SDK's exception: a name (the error factory's constant), an optional code and message.
 */
public class DcEx extends RuntimeException {
    private final String mName;
    private final Integer mCode;

    public DcEx(String name, Integer code, String message, Throwable cause) {
        // When no message is given, the name becomes the message, so getMessage shows the name.
        super(message == null ? name : message, cause);
        mName = name;
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public Integer getCode() {
        return mCode;
    }

    /**
     * Class, message, code (DcEx only) and stack trace as text.
     */
    public static String dump(Throwable e) {
        StringWriter trace = new StringWriter();
        // The stack trace is printed into a string first and appended last, after the header
        // lines. A DcEx made without a code prints "code: null".
        e.printStackTrace(new PrintWriter(trace));
        StringBuilder sb = new StringBuilder();
        sb.append("class: ").append(e.getClass().getName()).append('\n');
        sb.append("message: ").append(e.getMessage()).append('\n');
        if (e instanceof DcEx) {
            sb.append("code: ").append(((DcEx) e).getCode()).append('\n');
        }
        return sb.append(trace).toString();
    }
}
