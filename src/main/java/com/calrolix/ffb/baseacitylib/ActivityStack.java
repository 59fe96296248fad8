/*
 * Records activities in push order so callers can find, finish or unwind them by class; the stack
 * is static, created lazily by pushActivity, and its last element counts as the top. Lookups
 * compare exact runtime classes, so subclasses never match.
 */
package com.calrolix.ffb.baseacitylib;

import android.app.Activity;

import java.util.Stack;

/**
 * 用来管理activity堆栈的工具类
 */
public class ActivityStack {
    /**
     * Stays null until the first pushActivity call, which the read methods check for.
     */
    private static Stack stack;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    /**
     * 根据类名称查找栈中已存在的activity
     */
    public Activity findActivity(Class<?> activityClass) {
        Activity activity = null;
        if (stack == null) return null;
        // Scans from bottom to top, so when the class appears more than once the oldest instance
        // is returned.
        for (Object obj : stack) {
            if (obj.getClass().equals(activityClass)) {
                activity = (Activity) obj;
                break;
            }
        }

        return activity;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            stack.remove(activity);
            System.gc();
        }
    }

    /**
     * 将当前Activity销毁
     */
    public void finishTopActivity() {
        // 获取栈顶元素
        Activity activity = getTopActivity();
        // 结束栈顶元素 activity 生命周期
        if (activity != null) {
            activity.finish();
            stack.remove(activity);
        }
    }

    /**
     * 数据放入 栈中
     */
    public void pushActivity(Activity activity) {
        if (stack == null)
            stack = new Stack();
        stack.add(activity);
    }


    /**
     * 循环关闭栈顶直到指定类的activity
     */
    public void popUntil(Class<?> cls) {

        Activity endOfStack;

        // Each pass finishes the current top, which finishActivity also removes, so the loop ends
        // at the first activity of class cls counted from the top or when the stack is empty; with
        // no match, every activity is finished.
        while ((endOfStack = getTopActivity()) != null) {
            if (endOfStack.getClass().equals(cls)) {
                break;
            } else {
                finishActivity(endOfStack);
            }
        }
    }

    /**
     * 获取栈顶 Activity
     */
    public Activity getTopActivity() {
        if (stack == null || stack.size() == 0) {
            return null;
        }
        Activity endOfStack = (Activity) stack.lastElement();
        return endOfStack;
    }
}
