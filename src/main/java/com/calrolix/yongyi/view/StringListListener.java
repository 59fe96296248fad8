/*
 * Declares callbacks for a string list, for refresh completion, and for the moment strings are
 * requested.
 */
package com.calrolix.yongyi.view;

import java.util.List;

public interface StringListListener {

    void onStringsLoaded(List<String> strings);

    void onRefreshDone();

    void onStringsRequested();
}
