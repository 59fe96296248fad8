/*
 * Empty marker annotation kept at run time, so reflection can find it.
 */
package com.calrolix.ffb.desnnetlib.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
}
