package com.brirator.net;

/**
 * The server's envelope: code 200 with the data, any other code with a message on failure.
 */
public class HttpResult<T> {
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
