package com.calrolix.yongyi.view;

/**
 * View contract for the password change form: the new and old password, a tip and the success.
 */
public interface PhoneFieldHolder {

    String getNewPassword();

    void onPasswordChanged();

    void showOldPasswordTip(String tip);

    String getOldPassword();
}
