/*
 * Handles the notify-number form: requestCode asks for an SMS verification code, and register
 * checks the form's phone number and code before submitting them with a mac id. Input is read from
 * a LabelSource, which is reset when a submission succeeds, and a sent code triggers the
 * RefreshListener. Errors are shown as toasts, except for one specific message that
 * submitRegistration drops.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.LabelSource;
import com.calrolix.yongyi.view.RefreshListener;
import com.example.ZhongxingLib.api.ModifyNotifyNumberApi;
import com.example.ZhongxingLib.api.VerificationCodeSender;

import java.util.List;

/**
 * 获取短信验证码
 */
public class RegisterPresenter extends BaseToastPresenter {
    private final LabelSource registerView;
    private final RefreshListener smsView;
    private final Context context;

    public RegisterPresenter(Context context, LabelSource registerView, RefreshListener smsView) {
        this.context = context;
        this.registerView = registerView;
        this.smsView = smsView;
    }

    public void register(String macId) {
        // The phone number comes from getLabel and the code from getHint of the same view.
        String phoneNumber = registerView.getLabel();
        String code = registerView.getHint();
        // The phone number is checked before the code, so when both are empty only the
        // phone-number toast shows and nothing is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(context, context.getString(R.string.reg_tel));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(context, context.getString(R.string.str_verify_is_empty));
            return;
        }
        submitRegistration(phoneNumber, code, macId);
    }

    public void submitRegistration(String phoneNumber, String code, String ikey) {
        ModifyNotifyNumberApi.modifyNotifyNumber(context, phoneNumber, code, ikey, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                // An error whose text equals the username_or_pwd_can_not_empty string is dropped
                // without a toast.
                if (error.equals(context.getString(R.string.username_or_pwd_can_not_empty))) {
                    return;
                }
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                showToast(context, context.getString(R.string.str_charge_success));
                registerView.reset();
            }
        });
    }

    public void requestCode(String phoneNumber) {
        // This uses the same fixed "xyYongyi" string that BalanceLoader sends.
        VerificationCodeSender.sendVerificationCode(context, "xyYongyi", phoneNumber, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                smsView.onRefresh();
            }
        });
    }

}
