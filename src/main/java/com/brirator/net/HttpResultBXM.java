package com.brirator.net;

/**
 * The BXM server's envelope: successed, and the returnValue when it succeeded.
 */
public class HttpResultBXM<T> {
    private Boolean successed;
    private T returnValue;

    public Boolean getSuccessed() {
        return successed;
    }

    public T getReturnValue() {
        return returnValue;
    }
}
