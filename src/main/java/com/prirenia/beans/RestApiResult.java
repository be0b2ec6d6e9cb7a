package com.prirenia.beans;

/** A RestApiTask's outcome: the answer read into its class, or the error. */
public class RestApiResult<T> {
    private final T value;
    private final Exception error;

    public RestApiResult(T value, Exception error) {
        this.value = value;
        this.error = error;
    }

    public T getValue() {
        return value;
    }

    public Exception getError() {
        return error;
    }
}
