/*
 * Drives the registration screen by reading the form from a SettingsProvider, checking it, and
 * sending a Registers object through UserRegistration. Choosing a service in the inherited popup
 * writes that service's URL into the shared AppConfig.serverUrl. submitRegistration later copies
 * that value into the request, so a service must be selected before submitting to reach a
 * non-default server.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.SettingsProvider;
import com.example.ZhongxingLib.api.UserRegistration;
import com.example.ZhongxingLib.entity.Registers;
import com.example.ZhongxingLib.entity.Services;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RegisterPresenter2 extends ServiceSelectPresenter {
    private final SettingsProvider view;
    private final Context context;

    public RegisterPresenter2(Context context, SettingsProvider view) {
        this.context = context;
        this.view = view;
        // context and view are assigned before initPopup, so getContext() already returns a value
        // if the parent class calls it.
        initPopup();
    }

    @Override
    Context getContext() {
        return context;
    }

    @Override
    void onServicesLoaded(List<Services> servicesList) {}

    public void register(Registers registers) {
        UserRegistration.registerUser(context, registers, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                showToast(context, message);
            }

            @Override
            public void onList(List list) {
                showToast(context, context.getString(R.string.reg_pwdisno));
                view.onSave();
            }
        });
    }

    @Override
    void onServiceSelected(Services services) {
        // Writes the global server address, which every later reader of AppConfig.serverUrl sees,
        // not only this presenter.
        AppConfig.serverUrl = services.getServerURL();
        view.setServiceName(services.getDescribe_en());
    }

    /**
     * 提交注册信息，校验合法性
     */
    public void submitRegistration() throws UnsupportedEncodingException {
        Registers registers = new Registers();
        // Fields are URL-encoded as UTF-8 before checking; encoding keeps an empty string empty,
        // so the length tests below still catch blank input.
        String phoneNumber = URLEncoder.encode(view.getPhone(), "UTF-8");
        String deviceId = URLEncoder.encode(view.getDeviceIdText(), "UTF-8");
        String carNumber = URLEncoder.encode(view.getCarNumber(), "UTF-8");
        String password = URLEncoder.encode(view.getPassword(), "UTF-8");
        // Checks run in order and only the first failure is shown; for example, a blank phone
        // toasts reg_tel and nothing further is checked.
        if (phoneNumber.length() <= 0) {
            ToastUtils.show(context, context.getString(R.string.reg_tel));
        } else if (deviceId.length() <= 0) {
            ToastUtils.show(context, context.getString(R.string.reg_micid));
        } else if (carNumber.length() <= 0) {
            ToastUtils.show(context, context.getString(R.string.reg_carid));
        } else if (password.length() <= 0) {
            ToastUtils.show(context, context.getString(R.string.log_pwd));
        } else if (!view.getPassword().equals(view.getConfirmPassword())) {
            ToastUtils.show(context, context.getString(R.string.reg_pwdisno1));
        } else if (AppUtils.getRegion(context).equals("CN") && !view.isEnabled()) {
            showToast(context, context.getString(R.string.com_agreement_tip));
        } else {
            //注册
            registers.setUrl(AppConfig.serverUrl);
            registers.setPhone(phoneNumber);
            registers.setDeviceId(deviceId);
            registers.setCarNum(carNumber);
            registers.setPwd(password);
            // Reached only when every check passes; the encoded values and the current
            // AppConfig.serverUrl go into the request.
            register(registers);
        }
    }
}
