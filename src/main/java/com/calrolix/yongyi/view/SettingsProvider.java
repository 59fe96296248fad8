package com.calrolix.yongyi.view;

/**
 * View contract for one setting: value, explanation, enabled flag, titles and save.
 */
public interface SettingsProvider {

    String getDeviceIdText();

    String getCarNumber();

    String getConfirmPassword();

    boolean isEnabled();

    void setServiceName(String serviceName);

    void onSave();

    String getPhone();

    String getPassword();
}
