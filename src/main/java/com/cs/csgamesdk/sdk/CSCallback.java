package com.cs.csgamesdk.sdk;

/**
 * Result of an SDK call handed back to the game.
 */
public interface CSCallback<T> {
    void onSuccess(int status, T data);

    void onFailure(int code, String msg);
}
