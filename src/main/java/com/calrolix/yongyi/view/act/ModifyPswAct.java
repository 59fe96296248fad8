/*
 * Lets a signed-in user change a password. When OK is pressed the two text fields are checked
 * locally, and only a valid pair goes on to a PasswordPresenter. The activity keeps the last
 * submitted values in fields and hands them out through getOldPassword and getNewPassword.
 * showOldPasswordTip and onPasswordChanged are the callbacks it offers in return. Setup is split
 * over initData, initViews and initListeners, and initListeners relies on the views and presenter
 * made in initViews. A checkbox switches both fields between plain and masked text.
 */
package com.calrolix.yongyi.view.act;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.PasswordPresenter;
import com.calrolix.yongyi.view.PhoneFieldHolder;
import com.example.ZhongxingLib.utils.UserHelper;

public class ModifyPswAct extends BaseAct implements TextWatcher, View.OnClickListener, PhoneFieldHolder {

    /**
     * oldPsw and newPsw hold the trimmed values from the most recent OK click. They are null until
     * the first click, and they keep their values after a successful change even though the fields
     * are cleared.
     */
    private String oldPsw;
    private String newPsw;
    private TextView tvOldPswTip;
    private TextView tvNewPswTip;
    private Button btnOk;
    private EditText etOldPsw;
    private EditText etNewPsw;
    private CheckBox cbShowPsw;
    /**
     * Icon shown while the passwords are displayed as plain text; drawableHide is shown while they
     * are masked.
     */
    private Drawable drawableShow;
    private Drawable drawableHide;
    private PasswordPresenter presenter;

    @Override
    public void onRefresh(int msgStatus) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_modify_psw1);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.main_xiugaimima));


        cbShowPsw = (CheckBox) findViewById(R.id.rb_show_psw);
        drawableShow = getResources().getDrawable(R.drawable.gzi);

        // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
        // icon would have zero size. Using the minimum width and height keeps it at its natural
        // size.
        drawableShow.setBounds(0, 0, drawableShow.getMinimumWidth(),
                drawableShow.getMinimumHeight());

        drawableHide = getResources().getDrawable(R.drawable.gzj);

        drawableHide.setBounds(0, 0, drawableHide.getMinimumWidth(),
                drawableHide.getMinimumHeight());

        // Both fields start as plain text, as set just below, so the show icon is used first,
        // matching the checked branch of checkedListener.
        cbShowPsw.setCompoundDrawables(drawableShow, null, null, null);

        etOldPsw= (EditText) findViewById(R.id.et_old_psw);
        etNewPsw=(EditText) findViewById(R.id.et_new_psw);
        etOldPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        tvOldPswTip = (TextView) findViewById(R.id.tv_old_psw_tip);
        tvNewPswTip= (TextView) findViewById(R.id.tv_new_psw_tip);
        btnOk= (Button) findViewById(R.id.btn_ok);
        // The presenter gets this activity for both constructor arguments, so it can reach the
        // password getters and tip callbacks this class implements.
        presenter=new PasswordPresenter(this,this);
    }

    @Override
    public void initListeners() {
        etOldPsw.addTextChangedListener(this);
        etNewPsw.addTextChangedListener(this);
        btnOk.setOnClickListener(this);
        cbShowPsw.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // Inputs are trimmed, so a field of only spaces counts as empty. Checks run in
                // order (empty old, empty new, same value), and only the first failure shows a
                // tip. The values stay in fields for getOldPassword() and getNewPassword().
                oldPsw = etOldPsw.getText().toString().trim();
                newPsw = etNewPsw.getText().toString().trim();
                if(oldPsw.length()<=0) {
                    tvOldPswTip.setVisibility(View.VISIBLE);
                    tvOldPswTip.setText(getString(R.string.str_empty_old_psw));
                }else if(newPsw.length()<=0){
                    tvNewPswTip.setVisibility(View.VISIBLE);
                    tvNewPswTip.setText(getString(R.string.str_empty_psw));
                }else if(oldPsw.equals(newPsw)){
                    tvNewPswTip.setVisibility(View.VISIBLE);
                    tvNewPswTip.setText(getString(R.string.str_do_not_same_psw));
                }else{

                    // If there is no last-login record, the click ends silently, with no tip and
                    // no request.
                    User u = UserHelper.getLastLogin(this);
                    if (u == null) {
                        return;
                    }

                    // A login type of exactly "USER" goes through resetPassword; any other value,
                    // including another case such as "user", goes through changePassword. The
                    // login type must not be null, since equals is called on it.
                    if (u.getLoginType().equals("USER")) {//个人客户修改密码

                        presenter.resetPassword();
                    }else{
                        presenter.changePassword();
                    }
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit that leaves the changed field non-empty hides both tips, so typing in either
        // field clears an error shown for the other. Clearing a field to empty leaves the tips as
        // they were.
        if (!TextUtils.isEmpty(s)) {
            tvOldPswTip.setVisibility(View.GONE);
            tvNewPswTip.setVisibility(View.GONE);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.rb_show_psw) {
                // When checked, the fields show plain text with the show icon; when unchecked,
                // they are masked with the hide icon.
                if (isChecked) {

// 设置Drawable到图标
                    cbShowPsw.setCompoundDrawables(drawableShow, null, null, null);
                    applyTransformation(HideReturnsTransformationMethod.getInstance());
                } else {

// 显示后再设回隐藏，把图改回来
                    cbShowPsw.setCompoundDrawables(drawableHide, null, null, null);
                    applyTransformation(PasswordTransformationMethod.getInstance());
                }
            }
        }
    };

    /**
     * Applies the same display mode to both fields and redraws them. It then moves each cursor to
     * the end of its text, so editing continues after the last character once the mode changes.
     * The Spannable check guards Selection.setSelection, which needs a Spannable.
     */
    private void applyTransformation(TransformationMethod transformation) {
        etOldPsw.setTransformationMethod(transformation);
        etOldPsw.postInvalidate();
        CharSequence cs = etOldPsw.getText();
        if (cs instanceof Spannable) {
            Spannable spanText = (Spannable) cs;
            Selection.setSelection(spanText, cs.length());
        }

        etNewPsw.setTransformationMethod(transformation);
        etNewPsw.postInvalidate();
        cs = etNewPsw.getText();
        if (cs instanceof Spannable) {
            Spannable spanText = (Spannable) cs;
            Selection.setSelection(spanText, cs.length());
        }

    }

    @Override
    public String getOldPassword() {
        return oldPsw;
    }

    @Override
    public String getNewPassword() {
        return newPsw;
    }

    /**
     * Shows a message supplied from outside in the old-password tip. It stays visible until the
     * next non-empty edit in either field.
     */
    @Override
    public void showOldPasswordTip(String tip) {
        tvOldPswTip.setVisibility(View.VISIBLE);
        tvOldPswTip.setText(tip);
    }


    @Override
    public void onPasswordChanged() {
        ToastUtils.showToast(this,getString(R.string.up_success));
        // Clearing fires onTextChanged with empty text, which leaves tip visibility unchanged.
        // oldPsw and newPsw still hold the submitted values.
        etOldPsw.getText().clear();
        etNewPsw.getText().clear();
    }
}
