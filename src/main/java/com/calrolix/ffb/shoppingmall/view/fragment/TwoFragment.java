/*
 * Second pager page; it only inflates its own layout and adds no behaviour.
 */
package com.calrolix.ffb.shoppingmall.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrolix.ffb.baseacitylib.view.fragment.BaseFragment;
import com.calrolix.ffb.shoppingmall.R;

public class TwoFragment extends BaseFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.two_fragment, null);
    }
}
