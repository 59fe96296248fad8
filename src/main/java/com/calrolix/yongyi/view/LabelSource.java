/*
 * Declares a contract to reset state and to supply a label and a hint string.
 */
package com.calrolix.yongyi.view;

public interface LabelSource {

    void reset();

    String getLabel();

    String getHint();
}
