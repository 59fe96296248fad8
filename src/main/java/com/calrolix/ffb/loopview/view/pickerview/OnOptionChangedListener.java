package com.calrolix.ffb.loopview.view.pickerview;

/**
 * 监听器
 */
public interface OnOptionChangedListener {
    /**
     * option1、option2、option3分别为三级联动中各滚轮选中的位置
     */
    void onOptionsSelected(int option1, int option2, int option3);
}
