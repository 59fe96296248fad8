/*
 * Callback that reports one boolean result back to its caller.
 */
package com.example.Command.view;

public interface BoolCallback{
    void onResult(boolean value);

}
