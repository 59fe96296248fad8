/*
 * Login screen variant that also lets the user pick a server from a popup list. The base class
 * fills the popup and calls onServiceSelected, which copies the chosen service's folder, prefix
 * and URL into AppConfig. The typed-credentials path of login then builds its User from those
 * AppConfig values, so choosing a service before logging in decides which server is used.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.widget.Toast;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.api.UserLogin;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.UserInfoEditor;
import com.example.ZhongxingLib.entity.Services;
import com.example.ZhongxingLib.utils.UserHelper;

import java.util.List;

public class ServiceLoginPresenter extends ServiceSelectPresenter {

    private UserInfoEditor view;
    private final Context context;

    public ServiceLoginPresenter(Context context, UserInfoEditor view) {
        // context must be set before initPopup, since initPopup inflates the popup through
        // getContext, which returns this field.
        this.context = context;
        this.view = view;
        initPopup();
        User user = UserHelper.getLastLogin(context);

        if (user != null && (user.isAuto() || user.isSaved())) {
            view.setUserName(user.getUserName());
            view.setPassword(user.getPsw());
            view.setServiceName(user.getServiceName());
            view.setLoginType(user.getLoginType());
        }
    }


    @Override
    Context getContext() {
        return context;
    }

    @Override
    void onServicesLoaded(List<Services> services) {
    }

    @Override
    public void onServiceSelected(Services services) {
        // These are static writes, seen by every later reader of AppConfig, including
        // LoginPresenter.
        AppConfig.appFolder = services.getDescribe_en();
        AppConfig.loginName = services.getServerPrefix();
        AppConfig.serverUrl = services.getServerURL();

        view.setServiceName(services.getDescribe_en());
    }

    public void login(boolean auto) {

        if (auto) {
            new User(context, "-1",context.getString(R.string.tiyanzhanghu), "DEMO_PASSWORD", "http://vipapi.tracker.example/", "tracker", "init", "tracker", "ENTERPRISE", false, false);
        } else {
            // Unlike LoginPresenter, an empty user name shows the log_usernil toast before
            // returning.
            if (view.getUserName().isEmpty()) {
                android.widget.Toast.makeText(context, context.getText(R.string.log_usernil),android.widget.Toast.LENGTH_LONG).show();
                return;
            }
            if (view.getPassword().isEmpty()) {
                android.widget.Toast.makeText(context, context.getText(R.string.log_pwdnil),android.widget.Toast.LENGTH_LONG).show();
                return;
            }
            new User(context, "-1", view.getUserName(), view.getPassword(),  AppConfig.serverUrl, AppConfig.appFolder, "init", AppConfig.loginName, AppConfig.appType, true, true);

        }
        UserLogin.login(context, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                showToast(context, result);
            }

            @Override
            public void onList(List list) {
                // Only the first element is read, cast to User.
                User user = (User) list.get(0);
                AppUtils.showMessage(context, user.getUserId());
                view.showUser(user);
            }
        });

    }


}
