package com.dalsavo.notelist.data;

/**
 * Callers always pass status 0, and value is the task result.
 */
public interface ResultCallback<T> {
    void onResult(int status, T value);
}
