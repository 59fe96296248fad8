/*
 * Keeps one selected menu item in step with focus and clicks. Every added child gets this bar as
 * its focus listener. Focusing the bar itself passes focus to the current item, and focusing an
 * item makes it current. Each child's click listener holds a fixed index. A click always notifies
 * the click listener, but notifies the select listener only when the index differs from the
 * current one.
 */
package com.calrolix.ffb.shoppingmall.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SelectMenuBar extends MenuBar implements View.OnFocusChangeListener {
    private int currentMenu = 0;
    private MenuSelectListener menuSelectListener;

    public SelectMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(this);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        child.setOnFocusChangeListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnFocusChangeListener(this);
    }

    /**
     * Redraws the bar when the current item's drawable state changes, for example when its
     * selected or pressed state flips.
     */
    @Override
    public void childDrawableStateChanged(View child) {
        if (getMenuCount() > 0 && child == getMenuView(currentMenu)) {
            invalidate();
        }

        super.childDrawableStateChanged(child);
    }

    public int getCurrentMenu() {
        return currentMenu;
    }

    /**
     * For example, if focus lands on the child at index 1, the loop finds it and makes it current.
     * If focus lands on the bar itself, it is passed to the current item, which then comes back
     * here as an item focus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == this && hasFocus && getMenuCount() > 0) {
            getMenuView(currentMenu).requestFocus();
        } else {
            if (hasFocus) {
                int count = getMenuCount();

                for (int i = 0; i < count; i++) {
                    if (getMenuView(i) == view) {
                        setCurrentMenu(i);
                        break;
                    }
                }
            }
        }

    }

    @Override
    protected void setChildClickListener(View child) {
        // The position is getMenuCount() - 1, taken when the listener is set, and stays fixed for
        // that child afterwards.
        child.setOnClickListener(new MenuItemClickListener(getMenuCount() - 1));
    }

    /**
     * A negative index, or one not below getChildCount(), is ignored. Otherwise the old item is
     * deselected and the new one selected; for example, going from current 0 to index 1 unselects
     * view 0 and selects view 1. Any exception is swallowed silently. MainFragment also calls this
     * on every scroll frame.
     */
    public void setCurrentMenu(int index) {
        if (index >= 0) {
            if (index >= getChildCount()) {
                return;
            }
            try {
                if (getMenuView(currentMenu) != null) {
                    getMenuView(currentMenu).setSelected(false);
                }
                this.currentMenu = index;
                if (getMenuView(currentMenu) != null) {
                    getMenuView(currentMenu).setSelected(true);
                }
                currentMenu = index;
            } catch (Exception e){

            }

        }
    }

    public void setOnMenuSelected(MenuSelectListener listener) {
        this.menuSelectListener = listener;
    }

    public interface MenuSelectListener {
        void onMenuSelected(int index, View view);
    }
    private class MenuItemClickListener implements View.OnClickListener {
        private final int position;

        private MenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (SelectMenuBar.this.menuClickListener != null) {
                SelectMenuBar.this.menuClickListener.onMenuItemClick(this.position, SelectMenuBar.this.getMenuView(this.position));
            }

            if (position != SelectMenuBar.this.currentMenu) {
                SelectMenuBar.this.setCurrentMenu(this.position);
                if (SelectMenuBar.this.menuSelectListener != null) {
                    SelectMenuBar.this.menuSelectListener.onMenuSelected(this.position, SelectMenuBar.this.getMenuView(this.position));
                }
            }

        }
    }
}
