/*
 * Listener that takes either one item of any type or a raw list.
 */
package com.example.Command.view;

import java.util.List;

public interface GenericListener{
    <T> void onItem(T item);

    void onItems(List items);
}
