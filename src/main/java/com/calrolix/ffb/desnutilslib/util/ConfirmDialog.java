package com.calrolix.ffb.desnutilslib.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容和两个按钮的确认框；按钮可在 show() 之后设置
 */
public class ConfirmDialog extends Dialog {

    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context, String title, String content) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setPadding(32, 32, 32, 32);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        root.addView(buttons);
        setContentView(root);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
