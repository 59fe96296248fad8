/*
 * Runs a two-page swipeable pager (the shopping page and a second page) with a bottom menu bar and
 * keeps the two in step. onActivityCreated builds everything in a fixed order: host activity,
 * menu-key flag, pager lookup, page fragments, menu bar, adapter, and finally the page listener. A
 * menu tap jumps the pager to that page without animation. Pager scrolling moves the menu
 * selection, tab text colours, activity title and the activity's extra toolbar button. That button
 * tells the shopping page to switch its layout.
 */
package com.calrolix.ffb.shoppingmall.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.view.fragment.BaseFragment;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.view.act.BaseShoppingMallFragAct;
import com.calrolix.ffb.shoppingmall.view.adapter.FragmentTabsAdapter;
import com.calrolix.ffb.shoppingmall.view.weight.MenuBar;
import com.calrolix.ffb.shoppingmall.view.weight.ScrollViewPager;
import com.calrolix.ffb.shoppingmall.view.weight.SelectMenuBar;
import com.calrolix.ffb.shoppingmall.view.weight.indicator.IndicatorItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, MenuBar.OnMenuClickListener{

    /**
     * Both are assigned in onActivityCreated and stay null before then.
     */
    public ScrollViewPager viewPager;
    public SelectMenuBar menuBar;

    private TextView tv_index;
    private TextView tv_contact;

    private ShoppingMallFrag shoppingFragment;
    private TwoFragment twoFragment;
    private FragmentTabsAdapter pagerAdapter;

    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    private BaseShoppingMallFragAct baseActivity;

    private ImageView iv_add;

    /**
     * Selects the tapped menu first, then jumps the pager directly to the same index; false skips
     * the smooth-scroll animation.
     */
    @Override
    public void onMenuItemClick(int position, View view) {
        menuBar.setCurrentMenu(position);
        viewPager.setCurrentItem(position, false);
    }


    /**
     * The position reported here is the page at the left edge of the scroll, so it stays 0 while
     * dragging from page 0 towards page 1 until the second page is reached, and the highlight,
     * title and button follow it on every scroll frame.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        menuBar.setCurrentMenu(position);
        resetTabColors();
        // Both tabs were just reset, so only the matching tab turns green. For example, halfway
        // through a drag from page 0 to 1, position is 0: the index tab turns green, the title
        // becomes its text and the button shows. A position other than 0 or 1 leaves both tabs
        // reset.
        switch (position){
            case 0:
                tv_index.setTextColor(getResources().getColor(R.color.common_green));

                setTitle(tv_index.getText().toString());
                iv_add.setImageResource(R.mipmap.ic_change);
                iv_add.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_contact.setTextColor(getResources().getColor(R.color.common_green));

                setTitle(tv_contact.getText().toString());
                iv_add.setVisibility(View.GONE);

                break;

        }
    }


    /**
     * The adapter gets the same list filled by initFragments, so this must run after it; pages are
     * nested in this fragment's child fragment manager.
     */
    private void initPager() {
        pagerAdapter = new FragmentTabsAdapter(getChildFragmentManager(), fragments);
        viewPager.removeAllViewsInLayout();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Uses reflection to set the sHasPermanentMenuKey field of ViewConfiguration to false, so the
     * framework reports no hardware menu key. Any failure, such as the field not existing, is only
     * printed and startup continues.
     */
    private void disablePermanentMenuKey(){
        try {
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageSelected(int position) {

    }
    /**
     * The activity cast must come before initFragments, which calls baseActivity.initSaveButton.
     * It throws ClassCastException if the host is not a BaseShoppingMallFragAct. The pager is
     * looked up before initPager uses it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        baseActivity = (BaseShoppingMallFragAct) getActivity();
        disablePermanentMenuKey();
        viewPager = (ScrollViewPager) findViewById(R.id.id_viewpager);

        initFragments();
        initMenuBar();
        initPager();

        viewPager.setOnPageChangeListener(this);
    }

    /**
     * The order of addView sets menu positions 0 and 1, which must match the order of pages in the
     * fragments list. The text views are kept so the tabs can be recoloured on scroll.
     */
    private void initMenuBar() {
        menuBar = (SelectMenuBar) findViewById(R.id.id_bottom_menu);


        View view_index = new IndicatorItem(getActivity(), R.drawable.tab_index, R.string.tab_shopping_mall).createView();
        View view_find = new IndicatorItem(getActivity(), R.drawable.tab_find, R.string.tab_me).createView();

        menuBar.addView(view_index);
        menuBar.addView(view_find);

        tv_index = (TextView) view_index.findViewById(R.id.text);
        tv_contact = (TextView) view_find.findViewById(R.id.text);

        menuBar.setOnMenuClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, null);
    }

    /**
     * Clearing before adding keeps the list at exactly two pages, shopping first, even if this
     * runs again.
     */
    private void initFragments() {
        shoppingFragment = new ShoppingMallFrag();
        twoFragment = new TwoFragment();
        // Reuse pages the child fragment manager already holds, since the pager restores those.
        List<Fragment> existing = getChildFragmentManager().getFragments();
        if (existing != null) {
            for (Fragment f : existing) {
                if (f instanceof ShoppingMallFrag) {
                    shoppingFragment = (ShoppingMallFrag) f;
                } else if (f instanceof TwoFragment) {
                    twoFragment = (TwoFragment) f;
                }
            }
        }

        fragments.clear();

        fragments.add(shoppingFragment);
        fragments.add(twoFragment);

        // The activity supplies this button. onPageScrolled shows it on page 0 and hides it on
        // page 1. Its click reads the shoppingFragment field when clicked, so it reaches the
        // reused instance if one replaced the new one above.
        iv_add = baseActivity.initSaveButton();
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoppingFragment.switchLayout();

            }
        });

    }

    private void setTitle(String title) {
        baseActivity.initTitleView(title);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Puts both tabs back to the same base colour before onPageScrolled greens the current one.
     */
    public void resetTabColors() {
        tv_index.setTextColor(getResources().getColor(R.drawable.text_gray_green));
        tv_contact.setTextColor(getResources().getColor(R.drawable.text_gray_green));
    }
}
