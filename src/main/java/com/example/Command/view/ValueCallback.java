/*
 * Callback taking one value whose type each call site picks.
 */
package com.example.Command.view;

public interface ValueCallback{
    <T> void accept(T data);
}
