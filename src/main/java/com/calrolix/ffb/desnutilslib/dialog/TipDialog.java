package com.calrolix.ffb.desnutilslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一个按钮的提示框，显示中可更新内容
 */
public class TipDialog extends Dialog {

    private final TextView messageView;
    private final Button button;

    public TipDialog(Context context, String title) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setPadding(32, 32, 32, 32);
        button = new Button(context);
        root.addView(messageView);
        root.addView(button);
        setContentView(root);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButton(String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
