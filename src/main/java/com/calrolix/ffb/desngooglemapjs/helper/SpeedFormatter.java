/*
 * Empty subclass that lets this module call DirectionHelper's static methods, such as
 * getDirectionText, under this package's name.
 */
package com.calrolix.ffb.desngooglemapjs.helper;

import com.calrolix.ffb.basemapdesn.utils.DirectionHelper;

public class SpeedFormatter
        extends DirectionHelper {

}
