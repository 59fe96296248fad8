/*
 * Shows goods in a RecyclerView and can switch between a one-column list and a two-column grid.
 * onActivityCreated first looks up the list, then initData builds the presenter and adapter,
 * starts in list mode and plays a scale animation. Tapping an item shows its toString text in a
 * toast. showItems is the ListDataView callback that hands items to the adapter. switchLayout,
 * called from the parent's toolbar button, flips the layout.
 */
package com.calrolix.ffb.shoppingmall.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.calrolix.ffb.baseacitylib.view.fragment.BaseFragment;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.presenter.UserItemsPresenter;
import com.calrolix.ffb.shoppingmall.util.ToastUtil;
import com.calrolix.ffb.shoppingmall.view.ListDataView;
import com.calrolix.ffb.shoppingmall.view.adapter.GoodsAdapter;

import java.util.List;

public class ShoppingMallFrag extends BaseFragment implements View.OnClickListener , ListDataView{

    private RecyclerView recyclerView;
    /**
     * True means linear list with adapter view type 0; false means the two-span grid with view
     * type 1. Only toggleLayout changes it.
     */
    private boolean isList = true;
    private UserItemsPresenter mUserPresenter;
    private GoodsAdapter adapter;

    private int[] imageIds;

    /**
     * Wraps the animation in a layout controller that plays on the children in random order, and
     * starts it so the items animate on their next layout.
     */
    private void runLayoutAnimation(int resId) {
        final Context context = getActivity();

        final LayoutAnimationController controller =
                new LayoutAnimationController(AnimationUtils.loadAnimation(context, resId));

        controller.setOrder(LayoutAnimationController.ORDER_RANDOM);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.startLayoutAnimation();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Needs recyclerView from initRecyclerView. The presenter gets this fragment as its
     * ListDataView so it can call showItems back.
     */
    private void initData() {
        mUserPresenter = new UserItemsPresenter(getActivity(), this);
        imageIds = new int[]{R.mipmap.ic_photo, R.mipmap.ic_photo, R.mipmap.ic_photo, R.mipmap.ic_photo,
                R.mipmap.ic_photo, R.mipmap.ic_photo, R.mipmap.ic_photo};

        adapter = new GoodsAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(adapter);
        runLayoutAnimation(R.anim.scale);

        adapter.setOnItemClickListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                ToastUtil.show(getActivity(), item.toString());

            }
        });

    }

    private void setupListeners() {
    }

    /**
     * The view type is set before the layout manager is swapped, and notifyDataSetChanged rebinds
     * every item with the new item layout. For example, the first call sees isList true, so it
     * sets type 1, a 2-span grid, and isList false; the next call returns to type 0 and linear.
     * Both directions play zoom_in.
     */
    private void toggleLayout() {
        if (isList) {
            adapter.setViewType(1);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter.notifyDataSetChanged();

            runLayoutAnimation(R.anim.zoom_in);
            isList = false;
        } else {
            adapter.setViewType(0);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.notifyDataSetChanged();

            runLayoutAnimation(R.anim.zoom_in);
            isList = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initData uses the recyclerView found by initRecyclerView.
        initRecyclerView();
        initData();
        setupListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shoping_mall, null);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showItems(List items) {
        adapter.setGoods(items);

    }

    /**
     * Public entry the parent's toolbar button uses; each call flips between list and grid.
     */
    public void switchLayout() {
        toggleLayout();
    }
}
