/*
 * Single callback that delivers a list of raw, untyped items.
 */
package com.calrolix.ffb.shoppingmall.view;

import java.util.List;

public interface ListDataView {
    void showItems(List items);
}
