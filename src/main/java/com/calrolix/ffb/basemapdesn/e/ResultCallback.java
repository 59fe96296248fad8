/*
 * Callback for a text result and its label; GeocodeTask passes an empty string on failure.
 */
package com.calrolix.ffb.basemapdesn.e;

public interface ResultCallback {
	void onResult(String address,String hash);
}
