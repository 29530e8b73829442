// Stand-in for the maker's utility library: the result of an asynchronous call.
package com.bralevo.utils.concurrent;

public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(Throwable cause);
}
