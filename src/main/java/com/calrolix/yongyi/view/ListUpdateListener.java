/*
 * Declares one callback that passes updated list content to the implementer.
 */
package com.calrolix.yongyi.view;

import java.util.List;

public interface ListUpdateListener {

    void onListUpdated(List<?> content);
}
