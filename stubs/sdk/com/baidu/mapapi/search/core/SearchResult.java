// Stand-in for the Baidu search SDK (not served): base of search results, with their error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error;
}
