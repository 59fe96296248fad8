/*
 * Maps wheel indices 0..count-1 onto the consecutive integers minValue..maxValue, rendered as
 * plain decimals or through String.format with the optional pattern.
 */
package com.calrolix.timepicker.adapter;

public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(0, 9);
    }


    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Bounds are inclusive, so (1, 12) yields 12 items and (0, 59) yields 60.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getMaxTextLength() {
        // Digit count of the larger bound by magnitude, plus one for a minus sign: -5..12 gives 2
        // + 1 = 3.
        int max = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        return minValue < 0 ? max + 1 : max;
    }
}
