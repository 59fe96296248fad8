/*
 * Declares one callback that passes an untyped list to the implementer.
 */
package com.calrolix.yongyi.view;

import java.util.List;

public interface ListDataListener {

    void onListData(List<?> list);
}
