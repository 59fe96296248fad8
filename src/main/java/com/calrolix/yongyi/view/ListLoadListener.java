/*
 * Declares a single callback, onListLoaded, that carries an untyped list.
 */
package com.calrolix.yongyi.view;

import java.util.List;

public interface ListLoadListener {

    void onListLoaded(List<?> list);
}
