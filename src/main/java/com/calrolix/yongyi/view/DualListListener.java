/*
 * Declares two callbacks that deliver separate untyped lists, named first and second.
 */
package com.calrolix.yongyi.view;

import java.util.List;

public interface DualListListener {

    void onFirstList(List<?> list);

    void onSecondList(List<?> list);
}
