/*
 * Declares two callbacks, one for an untyped list and one for a message string.
 */
package com.calrolix.yongyi.view;

import java.util.List;

public interface ListAndMessageListener {

    void onListLoaded(List<?> list);

    void onMessage(String message);
}
