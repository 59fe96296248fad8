/*
 * Creates AlertDialog builders, keeping the latest one in a field.
 */
package com.calrolix.yongyi.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog助手类，主要对弹框进行创建
 */

public class DialogHelper {
    private AlertDialog.Builder dialogBuilder;

    /**
     * 新建一个Dialog弹出的创建对象
     *
     * @param context 上下文对象
     * @param theme   弹出框的样式
     * @return 弹出框的创建对象
     */
    public AlertDialog.Builder createBuilder(Context context, int theme) {
        dialogBuilder = new AlertDialog.Builder(context, theme);
        // 样式无效时使用默认样式
        if (theme <= -1)
            dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        // A theme of -1 or less swaps in a builder using THEME_HOLO_LIGHT; other values pass
        // through unchanged.
        return dialogBuilder;
    }

}
