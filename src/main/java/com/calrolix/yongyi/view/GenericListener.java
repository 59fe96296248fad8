/*
 * Declares one generic callback whose value type is inferred separately at each call.
 */
package com.calrolix.yongyi.view;

public interface GenericListener {

    <T> void onValue(T value);
}
