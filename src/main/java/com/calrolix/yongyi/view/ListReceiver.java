/*
 * Declares a single callback, onListReceived, that carries an untyped list.
 */
package com.calrolix.yongyi.view;

import java.util.List;

public interface ListReceiver {

    void onListReceived(List<?> list);
}
