/*
 * Unwraps a HttpResult inside an RxJava chain: code 200 yields the data, and any other code
 * throws, so the stream fails with the code and the message.
 */
package com.brirator.net;

import io.reactivex.functions.Function;

public class HttpResultFun<T> implements Function<HttpResult<T>, T> {
    @Override
    public T apply(HttpResult<T> tHttpResult) throws Exception {
        if (tHttpResult.getCode() != 200) {
            throw new IllegalStateException(tHttpResult.getCode() + " " + tHttpResult.getMsg());
        }
        return tHttpResult.getData();
    }
}
