/*
 * Adds no members of its own; it reuses DirectionHelper under the navigation package.
 */
package com.example.BaiduMap.navi;

import com.calrolix.ffb.basemapdesn.utils.DirectionHelper;

public class NaviBase extends DirectionHelper {
}
