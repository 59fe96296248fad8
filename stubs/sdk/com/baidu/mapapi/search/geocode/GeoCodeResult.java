// Stand-in for the Baidu search SDK (not served): result of an address-to-point search (never asked for by the code).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
