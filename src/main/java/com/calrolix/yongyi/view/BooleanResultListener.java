/*
 * Declares a single callback that hands the implementer one boolean result.
 */
package com.calrolix.yongyi.view;

public interface BooleanResultListener {

    void onBooleanResult(boolean value);
}
