package com.lanralor.base.http;

/**
 * The server's reply envelope: a business code, a message and the data.
 */
public class HttpData<T> {
    /** The business code of a successful reply. */
    public static final int SUCCESS = 10000;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
