/*
 * Registration form that feeds the same SettingsProvider getters to RegisterPresenter2, adding a
 * user-agreement checkbox, a region-dependent bottom menu and a background image. The service
 * field launches SelServerAct with flag "register". The chosen server comes back as a broadcast,
 * which SelServerNotificationBroadcast turns into the field text and a new background. The
 * receiver is registered in initData and unregistered in onDestroy, so it listens for the whole
 * life of the activity. isEnabled mirrors the checkbox, which starts unchecked only for region
 * "CN".
 */
package com.calrolix.yongyi.view.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.entity.Server;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.RegisterPresenter2;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.SettingsProvider;

import java.io.File;
import java.io.IOException;

public class RegisterActNewBak extends BaseAct implements View.OnClickListener, SettingsProvider{
    /**
     * Kept in a field so that onDestroy unregisters the same instance that initData registered.
     */
    SelServerNotificationBroadcast selServerReceiver;

    private RegisterPresenter2 presenter;
    private EditText serviceText;
    private Button registerBtn;
    private EditText phoneEdit;
    private EditText deviceIdEdit;
    private EditText carNumEdit;
    private EditText pswEdit;
    private EditText confirmPswEdit;

    private TextView agreementText;
    private CheckBox agreementCheck;

    private LinearLayout bottomMenu;

    @Override
    public void onRefresh(int type) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_user_register);
        presenter = new RegisterPresenter2(this, this);

        selServerReceiver = new SelServerNotificationBroadcast();
        IntentFilter filter = new IntentFilter();
        // This action string must match the one SelServerAct broadcasts when it is opened with a
        // flag other than "first"; a mismatch would leave the service field never updated.
        filter.addAction("com.calrolix.action.selServerNotificationBroadcast");
        // From API 33 (TIRAMISU) the flag form is used; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering to this receiver. Older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(selServerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(selServerReceiver, filter);
        }
    }

    @Override	public String getCarNumber() {
        return carNumEdit.getText().toString().trim();
    }

    @Override	public String getConfirmPassword() {
        return confirmPswEdit.getText().toString().trim();
    }

    @Override	public boolean isEnabled() {
        // Reports the agreement checkbox state: in region "CN" it is false until the user ticks
        // the box, and elsewhere it starts true.
        return agreementCheck.isChecked();
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.log_userreg));
        serviceText = (EditText) findViewById(R.id.tv_select_service_register);
        registerBtn = (Button) findViewById(R.id.btn_register);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        deviceIdEdit = (EditText) findViewById(R.id.et_device_id);
        carNumEdit = (EditText) findViewById(R.id.et_car_num);
        pswEdit = (EditText) findViewById(R.id.et_psw);
        confirmPswEdit = (EditText) findViewById(R.id.et_que_ren_psw);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);

        bottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);

        String region = AppUtils.getRegion(getContext());
        // Region "CN" starts with the box unchecked and the bottom menu shown; any other region
        // starts with the box pre-checked and the menu hidden.
        if (region.equals("CN")) {
            agreementCheck.setChecked(false);
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            agreementCheck.setChecked(true);
            bottomMenu.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDataReady() {
        serviceText.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // Run here, after initListeners has bound the views, so the root and top layouts exist
        // when the background is applied.
        applyBackground(getTopLayout(), getBottomLayout());
    }

    /**
     * 设置背景图
     *
     * @param topLayout 顶部栏，不为空时设为透明
     */
    public void applyBackground(View topLayout, View bottomLayout) {

        try {
            // The image name comes from AppConfig.appFolder, which SelServerAct sets to the chosen
            // server's name. getCanonicalPath can throw IOException, which is why this block is
            // wrapped.
            String path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/budejie//bg/" + AppConfig.appFolder + ".jpg";
            File file = new File(path);
            // A missing file falls back to the bundled default background.
            if (file.exists()) {
                Drawable drawable = Drawable.createFromPath(path);
                getRootLayout().setBackgroundDrawable(drawable);
            } else {
                getRootLayout().setBackgroundResource(R.drawable.bg_index_new);
            }
        } catch (IOException e) {
            // If the storage path cannot be resolved, the bundled default is used as well, so an
            // error still leaves a background set.
            getRootLayout().setBackgroundResource(R.drawable.bg_index_new);
            e.printStackTrace();
        }

        // A non-null top bar is made transparent so the root background shows through it.
        if(topLayout != null)
            topLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    @Override
    public void onClick(View v) {

        // Flag "register" makes SelServerAct broadcast its choice and finish instead of opening
        // the login screen.
        if(v == serviceText) {
            Intent intent = new Intent();
            intent.putExtra("flag", "register");
            launchActivity(getContext(), SelServerAct.class, intent);
        } else if(v == registerBtn) {
            // Submission errors are caught and printed only; the user stays on the form.
            try {
                presenter.submitRegistration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == agreementText) {
            // The current millisecond time as a query parameter makes every request address
            // different, so a cached copy of the agreement page is not reused.
            String url = "http://www.tracker.example/App/agreement/Agreement.html?unuseful=" + System.currentTimeMillis();
            if (TextUtils.isEmpty(url))
                return;
            Intent intent = new Intent();
            intent.putExtra("url", url);
            // BannerDetailAct receives the page address in the "url" extra.
            launchActivity(getContext(), BannerDetailAct.class, intent);
        }

    }

    @Override
    public void setServiceName(String serviceName) {
        serviceText.setText(serviceName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(selServerReceiver);
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return pswEdit.getText().toString().trim();
    }

    @Override	public void onSave() {
        goBack();
    }

    @Override
    public String getDeviceIdText() {
        return deviceIdEdit.getText().toString().trim();
    }

    /**
     * Receives the server chosen in SelServerAct, reading it from the "server" extra as a
     * Serializable Server.
     */
    public class SelServerNotificationBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Server server = (Server) intent.getSerializableExtra("server" );
            // Broadcasts without a server extra are ignored, leaving the field and background
            // unchanged.
            if(server != null) {
                serviceText.setText(server.getName());
                // Branding is loaded for the newly chosen server. Only the background callbacks
                // act here; the logo callbacks are left empty on this screen.
                AppUtils.getInstance().loadServerBranding(getContext(), false, new AppUtils.BrandingCallback() {
                    @Override
                    public void onLogoReady(String path) {

                    }

                    @Override
                    public void onNoLogo() {

                    }

                    @Override
                    public void onBackgroundReady(String path) {
                        // A ready background path becomes the root background, while
                        // onNoBackground falls back to the same bundled default that
                        // applyBackground uses.
                        Drawable drawable = Drawable.createFromPath(path);
                        getRootLayout().setBackgroundDrawable(drawable);
                    }

                    @Override
                    public void onNoBackground() {
                        getRootLayout().setBackgroundResource(R.drawable.bg_index_new);
                    }
                });
            }
        }
    }
}
