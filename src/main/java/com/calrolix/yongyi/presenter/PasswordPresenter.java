/*
 * Changes a password using the old and new values held by a PhoneFieldHolder. changePassword goes
 * through the enterprise modifier and resetPassword through the user modifier. Both send the same
 * arguments in the same order, route a repeat-password error to the view's tip and any other error
 * to a toast, and call onPasswordChanged on success.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.PhoneFieldHolder;
import com.example.ZhongxingLib.api.EnterprisePasswordModifier;
import com.example.ZhongxingLib.api.UserPasswordModifier;

import java.util.List;

public class PasswordPresenter extends BaseToastPresenter {

    private final Context context;
    private final PhoneFieldHolder view;

    public PasswordPresenter(Context context, PhoneFieldHolder view) {
        this.context = context;
        this.view = view;
    }


    public void changePassword() {
        // As used here, getNewPassword() holds the new password and getOldPassword() the old
        // one.
        String newPass = view.getNewPassword();
        String oldPass = view.getOldPassword();

        // The new password is passed before the old one.
        EnterprisePasswordModifier.modifyEnterprisePassword(context, newPass, oldPass, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                // An error text equal to R.string.repeatPassword in the current locale is shown
                // through showOldPasswordTip; any other text goes to a toast.
                if (result.equals(context.getString(R.string.repeatPassword))) {
                    view.showOldPasswordTip(result);
                } else {
                    showToast(context, result);
                }
            }


            // Success carries no data here; the list is not read.
            @Override
            public void onList(List result) {
                view.onPasswordChanged();
            }
        });
    }


    /**
     * Reads both fields from the view at call time without locals. Apart from the API used, it
     * behaves like changePassword.
     */
    public void resetPassword() {
        UserPasswordModifier.modifyUserPassword(context, view.getNewPassword(), view.getOldPassword(), new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                if (result.equals(context.getString(R.string.repeatPassword))) {
                    view.showOldPasswordTip(result);
                } else {
                    showToast(context, result);
                }
            }


            @Override
            public void onList(List result) {
                view.onPasswordChanged();
            }
        });
    }
}
