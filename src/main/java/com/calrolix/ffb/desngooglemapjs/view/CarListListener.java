/*
 * Callback that hands over a loaded car list together with a URL string and an over-speed flag.
 */
package com.calrolix.ffb.desngooglemapjs.view;

import java.util.List;

public interface CarListListener {
    void onCarsLoaded(List cars, String url, boolean isOverSpeed);
}
