package com.example.Command.listener;

/**
 * Empty generic marker interface; it declares no methods.
 */
public interface Wrapper<T> {
}
