package com.calrolix.yongyi.view;

/**
 * View contract for a phone field, plus a code read back as text.
 */
public interface PhoneFieldHolder {

    String getNewPassword();

    void onPasswordChanged();

    void showOldPasswordTip(String tip);

    String getOldPassword();
}
