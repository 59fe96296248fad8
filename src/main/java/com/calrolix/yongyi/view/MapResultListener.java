/*
 * Declares callbacks for a request's start, its string-to-string map result, and its finish.
 */
package com.calrolix.yongyi.view;

import java.util.HashMap;

public interface MapResultListener {
    void onMapLoaded(HashMap<String, String> map);
    void onRequestStart();
    void onFinish();
}
