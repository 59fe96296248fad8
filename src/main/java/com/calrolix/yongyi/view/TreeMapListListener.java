/*
 * Declares callbacks for varargs of raw TreeMaps and for one raw List.
 */
package com.calrolix.yongyi.view;

import java.util.List;
import java.util.TreeMap;

public interface TreeMapListListener {

    void onTreeMapsLoaded(TreeMap... treeMaps);

    void onListLoaded(List list);
}
