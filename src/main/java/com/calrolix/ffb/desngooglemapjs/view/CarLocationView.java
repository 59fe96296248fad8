/*
 * Car location screen contract; it adds nothing to CarListView's list and finish callbacks.
 */
package com.calrolix.ffb.desngooglemapjs.view;

public interface CarLocationView extends CarListView {
}
