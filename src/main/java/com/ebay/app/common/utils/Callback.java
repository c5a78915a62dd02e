package com.ebay.app.common.utils;

/** Hands on the result of a load (null when there is none). */
public interface Callback<T> {
    void onComplete(T result);
}
