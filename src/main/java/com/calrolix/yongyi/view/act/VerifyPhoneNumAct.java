/*
 * Screen for changing the account phone number: the user types a new number and an SMS code, and
 * the code button starts a 60-second lockout. The activity is handed to RegisterPresenter as
 * context, label source and refresh listener. getLabel and getHint expose the trimmed phone and
 * code text, onRefresh starts the countdown, and reset finishes with the verify type. initViews
 * must run before onRefresh or onDestroy, since it creates the timer they use.
 */
package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.RegisterPresenter;
import com.calrolix.yongyi.view.LabelSource;
import com.calrolix.yongyi.view.RefreshListener;

/**
 * 修改手机号码确认页面
 */
public class VerifyPhoneNumAct extends BaseAct implements View.OnClickListener,LabelSource,RefreshListener{
    /**
     * Send button; it submits the change through presenter.register.
     */
    private Button registerBtn;
    private Button codeBtn;
    private RegisterPresenter presenter;
    private EditText phoneNumEdit;
    private EditText codeEdit;
    /**
     * Number the user already has, taken from the "tvPhoneNum" extra; submitting the same number
     * is refused.
     */
    private String originalPhoneNum = "";
    /**
     * Verify type taken from the "type" extra; it is passed to presenter.register and echoed back
     * in reset.
     */
    private String verifyType = "";
    /**
     * Created in initTimer from initViews, so it is null until initViews has run.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void reset() {
        // Returns the verify type under the key "type" with RESULT_OK so the calling screen can
        // tell which flow finished.
        Intent intent = new Intent();
        intent.putExtra("type",verifyType);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Restarts the 60-second countdown, which disables the code button until onFinish.
        countDownTimer.start();
    }

    @Override
    public String getLabel() {
        // Trimmed phone number as typed; this is the value sent by requestCode and compared
        // against the current number.
        return phoneNumEdit.getText().toString().trim();
    }

    @Override
    public void onRefresh(int state) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_verify_phone_num);
        presenter = new RegisterPresenter(this,this,this);
    }

    @Override
    public String getHint() {
        // Trimmed verification code text, exposed through the LabelSource interface.
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_change_phone_num));

        // If the extra is missing this is null; String.equals(null) is false, so the same-number
        // check below never matches.
        originalPhoneNum = getIntent().getStringExtra("tvPhoneNum");
        verifyType = getIntent().getStringExtra("type");

        phoneNumEdit = (EditText) findViewById(R.id.et_phone_num);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        registerBtn = (Button) findViewById(R.id.btn_register);
        codeBtn = (Button) findViewById(R.id.btn_verification_code);

        // The shared layout's register button is relabelled as a send button.
        registerBtn.setText(R.string.str_send);

        initTimer();

        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the code field hides the keyboard and then follows the same
                // path as the send button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if(phoneNumEdit.getText().toString().trim().equals(originalPhoneNum)){
                        ToastUtils.show(VerifyPhoneNumAct.this,getString(R.string.str_same_verify_phone));
                    }else{
                        presenter.register(verifyType);
                    }
                    // Returning true consumes the Done action; any other action returns false so
                    // the default editor handling still runs.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initListeners() {
        registerBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register:
                // The number is compared after trimming, so " 138..." and "138..." count as the
                // same.
                if(phoneNumEdit.getText().toString().trim().equals(originalPhoneNum)){
                    ToastUtils.show(VerifyPhoneNumAct.this,"您要修改的手机号和当前的手机号相同，请您重新输入新的手机号");
                }else{
                    presenter.register(verifyType);
                }
                break;

            case R.id.btn_verification_code:
                // An empty number shows a long toast and returns without asking the presenter for
                // a code.
                if(TextUtils.isEmpty(phoneNumEdit.getText().toString().trim())){
                    Toast.makeText(this, getString(R.string.reg_phonenil), Toast.LENGTH_LONG).show();
                    return;
                }
                presenter.requestCode(phoneNumEdit.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not touch codeBtn after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void initTimer(){
        //总共60秒，每秒回调一次
        countDownTimer = new CountDownTimer(1000*60,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled again on every tick, so it stays locked for the whole
                // countdown.
                disableCodeButton();
                codeBtn.setText(millisUntilFinished / 1000 + getString(R.string.str_seconds_to_get_verify));
                codeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_verification_code_btn));
                LogUtils.d("onTick", millisUntilFinished / 1000 + getString(R.string.str_seconds_to_get_verify));
            }

            @Override
            public void onFinish() {
                // At the end of the countdown the button is enabled again and its label and
                // background are restored.
                codeBtn.setEnabled(true);
                codeBtn.setText(getString(R.string.str_get_verify));
                codeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_login_btn));
            }

            public void disableCodeButton() {
                codeBtn.setEnabled(false);
            }
        };
    }
}
