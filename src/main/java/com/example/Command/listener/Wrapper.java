package com.example.Command.listener;

/**
 * Generic interface of presenters that hold a listener; setListener(null) releases it.
 */
public interface Wrapper<T> {
    void setListener(Wrapper listener);
}
