/*
 * Declares three callbacks that deliver a MarkerDataEntity, a text string and a raw List
 * respectively.
 */
package com.calrolix.yongyi.view;

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;

import java.util.List;

public interface MarkerDataListener {
    void onMarkerLoaded(MarkerDataEntity markerDataEntity);
    void onTextLoaded(String text);
    void onListLoaded(List list);
}
