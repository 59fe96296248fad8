/*
 * Declares a single no-argument callback, onRefresh, for the implementer to handle.
 */
package com.calrolix.yongyi.view;

public interface RefreshListener {
    void onRefresh();
}
