/*
 * Contract through which a wheel counts, labels and sizes its items.
 */
package com.calrolix.timepicker.adapter;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaxTextLength();
}
