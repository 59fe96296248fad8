/*
 * Declares callbacks for a typed marker list, for any number of raw lists or TreeMaps passed as
 * varargs, and for clearing.
 */
package com.calrolix.yongyi.view;

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;

import java.util.List;
import java.util.TreeMap;

public interface MarkerListListener {
    void onMarkersLoaded(List<MarkerDataEntity> devices);

    void onListsLoaded(List... lists);

    void onTreeMapsLoaded(TreeMap... treeMaps);

    void onClear();
}
