/*
 * Unwraps a response envelope into its return value, and throws IllegalStateException with the
 * message "false" when the successed flag is false.
 */
package com.brirator.net;

import io.reactivex.functions.Function;

public class HttpResultFunBXM<T> implements Function<HttpResultBXM<T>, T> {
    @Override
    public T apply(HttpResultBXM<T> tHttpResultBXM) throws Exception {
        if (!tHttpResultBXM.getSuccessed()) {
            throw new IllegalStateException(tHttpResultBXM.getSuccessed().toString());
        }
        return tHttpResultBXM.getReturnValue();
    }
}
