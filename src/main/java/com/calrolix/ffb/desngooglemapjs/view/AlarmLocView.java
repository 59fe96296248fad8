/*
 * Marker interface for the alarm-location screen; it declares no methods.
 */
package com.calrolix.ffb.desngooglemapjs.view;

public interface AlarmLocView {
}
