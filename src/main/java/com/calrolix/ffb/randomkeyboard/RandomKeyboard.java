/*
 * Swaps the system soft keyboard for a KeyboardView taken from the hosting Activity, for one
 * EditText. The first character comes from the province-abbreviation keyboard and later characters
 * from the letter/digit keyboard. keyListener edits the text at the cursor and switches between
 * the two layouts as the cursor moves to or from position 0. Gaining focus hides the system input
 * method and shows the custom view, and losing focus hides it. The context must be an Activity
 * whose layout contains R.id.keyboard_view.
 */
package com.calrolix.ffb.randomkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * editText focus change false(hide keyboard) true(show keyboard)
 */
public class RandomKeyboard {

    private KeyboardView keyboardView;
    private   Keyboard provinceKeyboard;  //省份简称键盘
    private   Keyboard letterKeyboard;  //字母数字键盘
    private EditText editText;
    private Context context;
    /**
     * Key codes: -3 deletes, -1 hides the keyboard, and any other code is turned into a char and
     * inserted at the cursor.
     */
    private   KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();//返回当前文本
            int start = editText.getSelectionStart();//返回光标位置
            // Backspace, traced: text AB with cursor 2 deletes B and returns, keeping the letter
            // keyboard. Cursor 1 deletes A and falls through to the province keyboard. Empty text
            // also switches. Non-empty text with cursor 0 does nothing.
            if (primaryCode == -3) { // 回退  -3
                if (!TextUtils.isEmpty(editable)) {//如果有值
                    if (start > 0) {
                        editable.delete(start - 1, start);//删除从值为（start-1）开始到start结束那个值，如果start-1为负数 会抛异常
                        if (start - 1 >= 1) {//如果大于等于1 则不往下执行了，也不切换到省份键盘
                            return;
                        }
                    } else {
                        return;
                    }
                }
                keyboardView.setKeyboard(provinceKeyboard);//如果光标为0或者文本为空 则切换到省份键盘
            } else if (primaryCode == -1) { //隐藏键盘 -1
                hideKeyboard();
            } else {
                // At position 0 any key is accepted and the keyboard switches to letters/digits.
                // At position 1 only one uppercase A–Z passes, so typing 5 there is dropped. Later
                // positions accept anything.
                if (start == 0) {//光标在开始位置
                    editable.insert(start, Character.toString((char)primaryCode));//将新输入的字符插入到指定的开始位置
                    keyboardView.setKeyboard(letterKeyboard);
                } else if (start == 1) {//如果光标位置为1
                    if(Character.toString((char)primaryCode).matches("[A-Z]{1}")){
                        editable.insert(start, Character.toString((char)primaryCode));//将新输入的字符插入到指定的开始位置
                    }
                } else {
                    editable.insert(start, Character.toString((char)primaryCode));//将新输入的字符插入到指定的开始位置
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * The Activity cast and findViewById need the custom KeyboardView already in the Activity's
     * layout. The starting keyboard depends on whether the field is empty.
     */
    public RandomKeyboard(final Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        provinceKeyboard = new Keyboard(context, R.xml.province_abbreviation);
        letterKeyboard = new Keyboard(context, R.xml.number_or_letters);
        keyboardView = (KeyboardView) ((Activity)context).findViewById(R.id.keyboard_view);
        if(TextUtils.isEmpty(editText.getText().toString())){
            keyboardView.setKeyboard(provinceKeyboard);
        }else{
            keyboardView.setKeyboard(letterKeyboard);
        }
        keyboardView.setEnabled(true);
        // Key press previews are turned off. The listener is attached before focus changes can
        // show the view.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
        //设置焦点变化监听，获取焦点弹出键盘，释放焦点隐藏键盘
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // The system input method is hidden before the custom keyboard is shown on
                    // focus.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘

                    showKeyboard();
                }else{
                    hideKeyboard();
                }
            }
        });
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // 禁用系统键盘
        disableSystemKeyboard(editText);
        // Visibility changes only when the view is GONE or INVISIBLE, so repeated calls are
        // harmless.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 10 and below, input type TYPE_NULL suppresses the system keyboard. Newer versions
     * look up setShowSoftInputOnFocus and setSoftInputShownOnFocus by reflection, each tried on
     * its own, with failures ignored.
     */
    public void disableSystemKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Only a VISIBLE view is switched to GONE. Other states are left as they are.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

}
