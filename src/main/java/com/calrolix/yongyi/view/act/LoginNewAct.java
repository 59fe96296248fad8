/*
 * Login screen that collects a user name or IMEI and a password, hands them to a LoginPresenter
 * through the UserInfoEditor getters and setters, and routes the logged-in user onward. initData
 * sets the layout and registers a receiver for server-switch broadcasts, initListeners binds the
 * views, and onDataReady creates the presenter, wires the clicks and applies the background and
 * logo images. The login mode lives in both the IMEI checkbox and the static AppConfig.appType,
 * and updateLoginType keeps the two in step. A server passed in at start-up or received by
 * broadcast updates the server label and reloads that server's branding images.
 */
package com.calrolix.yongyi.view.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolix.ffb.desnnetlib.entity.Server;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.LoginPresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.UserInfoEditor;
import com.example.ZhongxingLib.utils.AppHelper;

import java.io.File;

public class LoginNewAct extends BaseAct implements UserInfoEditor, View.OnClickListener {
    /**
     * Created and registered in initData and unregistered in onDestroy. The two must stay paired:
     * otherwise the activity leaks the receiver, or unregisterReceiver throws
     * IllegalArgumentException.
     */
    private SelServerNotificationBroadcast mServerReceiver;
    private TextView tv_server;
    private EditText et_user_name;
    private EditText et_pwd;
    private Button btn_login;
    private TextView tv_user_register;
    private TextView tv_tourist;
    private TextView tv_version;
    private CheckBox cb_imei_login;
    private LoginPresenter presenter;
    private LinearLayout view_login;
    //logo图片
    private ImageView logo;

    @Override
    public void onRefresh(int flag) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The findViewById calls in initListeners read this layout, so it has to be set before
        // them.
        setContentView(R.layout.act_new_login);
        //注册切换服务器动态广播
        mServerReceiver = new SelServerNotificationBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calrolix.action.selServerNotificationBroadcast");
        // On API 33 and up the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it. Older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mServerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mServerReceiver, filter);
        }
    }

    /**
     * A null login type throws here. Both branches then reload branding, open the mall and call
     * goBack.
     */
    @Override
    public void showUser(User user) {
        // USER is the IMEI login. The entered name is saved and CarLocAct opens with chooseFlag 1;
        // any other type goes through openHome.
        if (user.getLoginType().equals("USER")) {
            AppUtils.saveString(this, user.getUserName());
            Intent intent = new Intent();
            intent.putExtra("chooseFlag", 1);
            launchActivity(this, CarLocAct.class, intent);
        } else {
            AppUtils.getInstance().openHome(this, user);
        }
        AppUtils.getInstance().reloadBranding(getContext(), false);
        AppUtils.getInstance().openMall(getContext(), user);
        goBack();
    }

    @Override
    public String getUserName() {//用户名
        String userStr = et_user_name.getText().toString().trim();
        // An empty entry only shows the field's hint as a long toast. The empty string is still
        // returned to the caller.
        if (TextUtils.isEmpty(userStr)) {
            Toast.makeText(getContext(), et_user_name.getHint().toString(), Toast.LENGTH_LONG).show();
        }
        return userStr;
    }

    @Override
    public String getPassword() {
        // Trimmed like the user name, so leading or trailing spaces in a password are dropped.
        // There is no empty check here.
        return et_pwd.getText().toString().trim();
    }

    @Override
    public void setServiceName(String serviceName) {//服务器地址
        tv_server.setText(serviceName);
    }

    @Override
    public void setLoginType(String loginType) {
        // The raw value is stored first, but updateLoginType then overwrites AppConfig.appType
        // with USER or ENTERPRISE. So any type other than USER, for example TOURIST, ends up as
        // ENTERPRISE. A null type throws in updateLoginType.
        AppConfig.appType = loginType;
        updateLoginType(loginType);
    }

    @Override
    public void setUserName(String userName) {
        et_user_name.setText(userName);
    }

    @Override
    public void setPassword(String password) {
        et_pwd.setText(password);
    }

    @Override
    public void initListeners() {
        tv_server = (TextView) findViewById(R.id.tv_server);
        cb_imei_login = (CheckBox) findViewById(R.id.cb_imei_login);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_user_register = (TextView) findViewById(R.id.tv_user_register);
        tv_tourist = (TextView) findViewById(R.id.tv_tourist);
        tv_version = (TextView) findViewById(R.id.tv_version);

        view_login = (LinearLayout) findViewById(R.id.view_login);
        logo = (ImageView) findViewById(R.id.iv_logo);
        cb_imei_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked maps to the empty string, which updateLoginType treats as the non-IMEI
                // ENTERPRISE mode.
                String loginType = "";
                if (isChecked) {//选择IMEI登录
                    loginType = "USER";
                }
                updateLoginType(loginType);
            }
        });
        String versionName = AppHelper.getVersionName(this);
        // A version name of 2.1 is shown as V2.1.
        tv_version.setText("V" + versionName);
    }

    @Override
    public void onDataReady() {
        presenter = new LoginPresenter(this, this);
        // Click listeners are attached only after the presenter exists, so onClick never reaches a
        // null presenter.
        tv_server.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_user_register.setOnClickListener(this);
        tv_tourist.setOnClickListener(this);

        //背景图片
        try {
            // Looks for an externally stored background named after AppConfig.appFolder, built as
            // imageDirectory + bg/ + appFolder + .jpg. A missing file or any exception falls back
            // to bg_index_new.
            String path = AppUtils.getInstance().getExternalPath(getApplicationContext(), AppConfig.imageDirectory + "bg/" + AppConfig.appFolder + ".jpg");
            if (new File(path).exists()) {
                Drawable d = Drawable.createFromPath(path);
                view_login.setBackgroundDrawable(d);
            } else {
                view_login.setBackgroundResource(R.drawable.bg_index_new);
            }

        } catch (Exception e) {
            view_login.setBackgroundResource(R.drawable.bg_index_new);
            e.printStackTrace();
        }

        //logo图片
        try {
            // Same lookup for the logo, as a .png under logo/, falling back to R.drawable.logo.
            String logoPath = AppUtils.getInstance().getExternalPath(getApplicationContext(), AppConfig.imageDirectory + "logo/" + AppConfig.appFolder + ".png");
            if (new File(logoPath).exists()) {
                Drawable d = Drawable.createFromPath(logoPath);
                logo.setImageDrawable(d);
            } else {
                logo.setImageResource(R.drawable.logo);
            }

        } catch (Exception e) {
            logo.setImageResource(R.drawable.logo);
            e.printStackTrace();
        }

        // A server passed in the launching intent is applied at start-up. Its branding, once
        // delivered, replaces the images chosen above.
        Server server = (Server) getIntent().getSerializableExtra("server");
        if (server != null) {//进入页面自动加载上次选择背景和logo
            setServiceName(server.getName());
            AppUtils.getInstance().loadServerBranding(getContext(), false, new AppUtils.BrandingCallback() {
                @Override
                public void onNoBackground() {
                    //设置默认
                    view_login.setBackgroundResource(R.drawable.bg_index_new);
                }

                @Override
                public void onBackgroundReady(String path) {
                    Drawable d = Drawable.createFromPath(path);
                    view_login.setBackgroundDrawable(d);
                }

                @Override
                public void onNoLogo() {
                    //设置默认
                    logo.setImageResource(R.drawable.logo);
                }

                @Override
                public void onLogoReady(final String path) {
                    // Only the logo callback posts to the UI thread before touching its view; the
                    // other callbacks set their views directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable d = Drawable.createFromPath(path);
                            logo.setImageDrawable(d);
                        }
                    });

                }
            });


        }
    }

    /**
     * 切换登录类型（USER 为 IMEI 登录）
     * @param loginType 登录类型
     */
    private void updateLoginType(String loginType) {
        String appType = "ENTERPRISE";
        // setChecked only notifies the checkbox listener when the state actually changes. A call
        // coming from that listener therefore stops here, and a call from setLoginType re-enters
        // this method at most once with the same type.
        if (loginType.equals("USER")) {
            et_user_name.setHint(getString(R.string.str_input_imei));
            // INVISIBLE hides the register link in IMEI mode while keeping its space in the
            // layout.
            tv_user_register.setVisibility(View.INVISIBLE);
            cb_imei_login.setChecked(true);
            appType = "USER";
        } else {
            cb_imei_login.setChecked(false);
            et_user_name.setHint(getString(R.string.log_user));
            tv_user_register.setVisibility(View.VISIBLE);
        }
        AppConfig.appType = appType;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the fields bound in initListeners.
        if (view == tv_server) {//选择服务器
            Intent intent = new Intent();
            intent.putExtra("flag", "login");
            launchActivity(getContext(), SelServerAct.class, intent);
        } else if (view == btn_login) {//登录
            // false is the normal account login; the tourist link below passes true.
            presenter.login(false);
        } else if (view == tv_user_register) {//注册
            launchActivity(this, RegisterAct.class, null);
        } else if (view == tv_tourist) {//游客登录
            presenter.login(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑广播
        unregisterReceiver(mServerReceiver);
    }

    /**
     * 接收广播消息（切换服务器）
     */
    public class SelServerNotificationBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a server extra are ignored.
            Server server = (Server) intent.getSerializableExtra("server");
            if (server != null) {
                setServiceName(server.getName());
                // Same branding handling as the start-up path in onDataReady, including posting
                // the logo update to the UI thread.
                AppUtils.getInstance().loadServerBranding(getContext(), false, new AppUtils.BrandingCallback() {
                    @Override
                    public void onNoBackground() {
                        //设置默认
                        view_login.setBackgroundResource(R.drawable.bg_index_new);
                    }

                    @Override
                    public void onBackgroundReady(String path) {
                        Drawable d = Drawable.createFromPath(path);
                        view_login.setBackgroundDrawable(d);
                    }

                    @Override
                    public void onNoLogo() {
                        //设置默认
                        logo.setImageResource(R.drawable.logo);
                    }

                    @Override
                    public void onLogoReady(final String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Drawable d = Drawable.createFromPath(path);
                                logo.setImageDrawable(d);
                            }
                        });

                    }
                });
            }
        }
    }
}
