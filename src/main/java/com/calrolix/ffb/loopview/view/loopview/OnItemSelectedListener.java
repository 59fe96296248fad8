package com.calrolix.ffb.loopview.view.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
