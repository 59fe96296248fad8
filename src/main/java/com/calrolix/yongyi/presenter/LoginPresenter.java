/*
 * Drives the login screen through a UserInfoEditor. The constructor prefills the form from the
 * last stored user. login builds a User either for a fixed demo account or from the typed
 * credentials plus AppConfig server settings, then calls UserLogin.login and reports the returned
 * user.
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
import com.example.ZhongxingLib.utils.UserHelper;

import java.util.List;

public class LoginPresenter extends BaseToastPresenter {

    private UserInfoEditor view;
    private final Context context;

    public LoginPresenter(Context context, UserInfoEditor view) {
        this.context = context;
        this.view = view;
        User user = UserHelper.getLastLogin(context);
        // Fields are filled in only when the stored user is flagged auto or saved. setUserName gets
        // the user name, setPassword the password, setServiceName the service name and setLoginType the
        // login type.
        if (user != null && (user.isAuto() || user.isSaved())) {
            view.setUserName(user.getUserName());
            view.setPassword(user.getPsw());
            view.setServiceName(user.getServiceName());
            view.setLoginType(user.getLoginType());
        }
    }

    public void login(boolean auto) {
        // auto selects the fixed demo account with hard-wired server values. Its last two flags
        // are false, while the typed path passes true for both.
        if (auto) {
            new User(context, "-1",context.getString(R.string.tiyanzhanghu), "DEMO_PASSWORD", "http://vipapi.tracker.example/", "tracker", "init", "tracker", "ENTERPRISE", false, false);
        } else {
            // An empty getUserName() returns without any message.
            if (view.getUserName().isEmpty()) {
                return;
            }
            // An empty password shows the log_pwdnil toast and stops before any request is made.
            if (view.getPassword().isEmpty()) {
                android.widget.Toast.makeText(context, context.getText(R.string.log_pwdnil), Toast.LENGTH_LONG).show();
                return;
            }
            // Server URL, folder, login name and app type are read from AppConfig at call time, so
            // they reflect whatever was last written there.
            new User(context, "-1", view.getUserName(), view.getPassword(),  AppConfig.serverUrl, AppConfig.appFolder, "init", AppConfig.loginName, AppConfig.appType, true, true);
        }
        UserLogin.login(context, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                showToast(context, result);
            }

            @Override
            public void onList(List list) {
                // Only the first list element is used. It is cast to User, and its id goes to
                // AppUtils.showMessage before the view is told.
                User user = (User) list.get(0);
                AppUtils.showMessage(context, user.getUserId());
                view.showUser(user);
            }
        });

    }


}
