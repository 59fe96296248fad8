/*
 * Listener that receives integer status updates and errors made of a type code plus a message
 * string.
 */
package com.altemex.errors;

/**
 * 回调
 */
public interface Callback {
    void onStatus(int status);

    void onError(int type, String error);

}
