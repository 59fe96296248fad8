/*
 * Listener told about a new list when it changes, or that it was cleared.
 */
package com.example.Command.view;

import java.util.List;

public interface ListUpdateListener{
    void onListChanged(List list);

    void onCleared();
}
