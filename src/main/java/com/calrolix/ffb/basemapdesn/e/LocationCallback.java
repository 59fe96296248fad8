/*
 * Callback that receives one android Location per call.
 */
package com.calrolix.ffb.basemapdesn.e;

import android.location.Location;

public interface LocationCallback {
	void onLocation(Location loc);
}
