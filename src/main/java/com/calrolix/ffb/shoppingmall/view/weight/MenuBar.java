package com.calrolix.ffb.shoppingmall.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 菜单栏，每个子 View 是一个菜单项
 */
public class MenuBar extends LinearLayout {
    protected OnMenuClickListener menuClickListener;

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public int getMenuCount() {
        return getChildCount();
    }

    public View getMenuView(int position) {
        return getChildAt(position);
    }

    /** 先添加，再设置点击（子类按 count - 1 取位置） */
    @Override
    public void addView(View child) {
        super.addView(child);
        setChildClickListener(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setChildClickListener(child);
    }

    protected void setChildClickListener(final View child) {
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuItemClick(indexOfChild(child), child);
                }
            }
        });
    }

    public interface OnMenuClickListener {
        void onMenuItemClick(int position, View view);
    }
}
