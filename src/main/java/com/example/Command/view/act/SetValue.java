/*
 * Free-text editor for one CommandContent parameter. It shows the current value with an input mode
 * chosen by the view type, and on keyboard Done or on onRefresh writes the text into both value
 * and realValue, broadcasts the content under "commandContent" and finishes.
 */
package com.example.Command.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.Command.DLBaseAct;
import com.example.Command.R;
import com.example.Command.bean.CommandContent;

/**
 * 数值参数命令选择界面
 */
public class SetValue extends DLBaseAct {

    private EditText editText;
    private CommandContent content;

    @Override
    public void onRefresh(int itemId) {
        Intent intent = new Intent("commandContent");
        // No check is made here: empty text is sent as an empty string, and the keyboard is not
        // hidden on this path.
        content.setValue(editText.getText().toString());
        content.setRealValue(editText.getText().toString());
        intent.putExtra("commandContent", content);
        context.sendBroadcast(intent);
        finishAct();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        inflateBottomLayout(R.layout.editor);
        content = getIntent().getParcelableExtra("commandContent");
    }

    @Override
    public void initListeners() {
        setTitleText(content.getNameResKey());
        initCarNumButton().setText(getString(R.string.home_queding));
        editText = (EditText) findViewById(R.id.et_value);
        // Exact matches only, unlike the contains checks on the value list screen; any other view
        // type keeps the layout's default input.
        if (content.getViewType().equals("pwd")) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (content.getViewType().equals("num")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (content.getViewType().equals("phone")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // Set after the input mode so the existing value is shown with that mode.
        editText.setText(content.getValue());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before finishing so it does not stay open over the
                    // previous screen.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Intent intent = new Intent("commandContent");
                    content.setValue(editText.getText().toString());
                    content.setRealValue(editText.getText().toString());
                    intent.putExtra("commandContent", content);
                    context.sendBroadcast(intent);
                    finishAct();
                    // Only Done is consumed here; returning false lets the framework handle other
                    // editor actions.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDataReady() {

    }

}
