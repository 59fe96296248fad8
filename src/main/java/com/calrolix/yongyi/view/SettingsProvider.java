package com.calrolix.yongyi.view;

/**
 * View contract for one setting: value, explanation, enabled flag, titles and save.
 */
public interface SettingsProvider {

    String getDeviceIdText();

    String getCarNumber();

    String getConfirmPassword();

    boolean isEnabled();

    void setValue(String value);

    void onSave();

    String getPhone();

    String getPassword();
}
