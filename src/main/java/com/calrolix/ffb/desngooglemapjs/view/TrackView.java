/*
 * Callbacks for drawing a track with its address, total distance and total time, and for showing
 * an address.
 */
package com.calrolix.ffb.desngooglemapjs.view;

import java.util.List;

public interface TrackView {
    void drawTrack(List points, String address, double totalDistance, double totalTime);
    void showAddress(String address);
}
