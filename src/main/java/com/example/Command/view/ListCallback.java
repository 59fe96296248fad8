/*
 * Callback that hands back one raw, untyped List once it is received.
 */
package com.example.Command.view;

import java.util.List;

public interface ListCallback{
    void onListReceived(List list);
}
