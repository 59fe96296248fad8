package com.calrolix.yongyi.view;

/**
 * View contract for the registration form: its fields, the agreement flag, the service name and save.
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
