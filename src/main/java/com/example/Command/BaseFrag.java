/*
 * Fragment base that leaves view setup empty, shows a back button with blank text when getLayoutId
 * returns 0, and handles the back action by finishing the host activity.
 */
package com.example.Command;

import android.os.Bundle;

import com.calrolix.ffb.baseacitylib.view.fragment.BFragment;

/*
 * 基类Fragment
 */

public abstract class BaseFrag extends BFragment {
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (this.getLayoutId() == 0) {
            this.initBackButton().setText("        ");
        }
    }

    @Override
    public void goBack() {
        this.getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
