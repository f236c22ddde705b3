package com.galvaren.printicularsdk.model;

/**
 * A failed SDK request: an error code (an HTTP status or the API's own code, as text) and a
 * message.
 */
public class PrinticularSdkError extends Exception {

    private final String mCode;

    public PrinticularSdkError(String code, String msg) {
        super(msg);
        mCode = code;
    }

    public String getMsg() {
        return getMessage();
    }

    public String getCode() {
        return mCode;
    }
}
