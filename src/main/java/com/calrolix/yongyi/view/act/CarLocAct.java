/*
 * Shows one vehicle's info, live track, history playback and settings tabs, swapping a fragment
 * into R.id.fl_root whenever the radio group changes. initData builds every fragment and reads the
 * starting tab from the "chooseFlag" extra. initListeners then wires the tabs, reads the map type,
 * checks the starting tab and creates the expiry dialog and the presenter; it does this only for a
 * saved login with a non-empty login type. Car reports reach onCarInfoLoaded. The map type selects
 * the Google JS fragment or the other one for track and playback. onRefresh handles taps on the
 * top action button by the index each tab passes to initRefreshButton.
 */
package com.calrolix.yongyi.view.act;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desngooglemapjs.view.fragment.GoogleJSTrackFrag;
import com.calrolix.ffb.desngooglemapjs.view.fragment.PlayBackGoogleJsFrag;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ConfirmDialog;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.MyApplication;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.CarLocationPresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.CarInfoListener;
import com.calrolix.yongyi.view.fragment.InfoFrag;
import com.calrolix.yongyi.view.fragment.PlayBackFrag;
import com.calrolix.yongyi.view.fragment.SettingFrag;
import com.calrolix.yongyi.view.fragment.TrackFrag;
import com.example.DXSocketLib.ServiceHelper;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.date.ServerDateFetcher;
import com.example.ZhongxingLib.utils.UserHelper;

import java.util.List;

/**
 * 单车跟踪
 */
public class CarLocAct extends BaseAct implements CarInfoListener {

    /**
     * These are looked up in initListeners, so they stay null when that method returns early for a
     * missing user or an empty login type.
     */
    private RadioGroup radioGroup;
    private RadioButton infoRadio;
    private RadioButton trackRadio;
    private RadioButton playbackRadio;
    private RadioButton settingRadio;

    /**
     * Starting tab: 0 info, 1 track, 2 playback, 3 settings, with 1 as the default when the intent
     * has no extra. Any other value checks no tab and shows no fragment.
     */
    private int chooseFlag = 1;
    /**
     * Fragment
     */
    public Fragment infoFrag;
    private Fragment trackFrag;
    private Fragment playBackFrag;
    private Fragment settingFrag;
    private Fragment googleTrackFrag;
    private Fragment googlePlayBackFrag;

    private MyApplication application;
    /**
     * Holds the current top action button, reassigned from initRefreshButton on the info and track
     * tabs. The Google track fragment writes address text into it through setActionButtonText.
     */
    private Button actionButton;
    /**
     * 地图类型
     */
    private String mapType;
    /**
     * Holds the last car the presenter reported; onResume reads it to show the expiry prompt
     * again.
     */
    private CarInfo carInfo;
    private ConfirmDialog expireDialog;

    /**
     * Created at the end of initListeners, so it stays null without a usable login, and onResume
     * then skips loading.
     */
    public CarLocationPresenter presenter;

    /**
     * 选择fragment
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Fires on user taps and on the setChecked calls in initListeners. Each branch sets
            // the title, the action button with the index onRefresh will receive, and the
            // fragment. initData normally builds every fragment, so the null checks only matter if
            // a field has been cleared.
            if (checkedId == R.id.rb_info) {
                setTitleText(getString(R.string.str_info));
                // Only the "USER" app type shows the alarm button on the info tab; other types
                // hide it but still register index 0.
                if (AppConfig.appType.equals("USER")) {
                    actionButton = initRefreshButton(View.VISIBLE, 0);
                } else {
                    actionButton = initRefreshButton(View.GONE, 0);
                }
                // The track tab may have written an address into this button through
                // setActionButtonText; blanking it leaves only the alarm icon.
                actionButton.setText("");
                actionButton.setBackgroundResource(R.drawable.alarm);
                if (infoFrag == null) {
                    infoFrag = new InfoFrag();
                }
                switchFragment(R.id.fl_root, infoFrag);
            } else if (checkedId == R.id.rb_track) {

                setTitleText(getString(R.string.str_track));

                actionButton = initRefreshButton(View.VISIBLE, 1);
                actionButton.setBackgroundResource(R.drawable.refresh_time);

                // mapType is read in initListeners before setChecked first fires this listener, so
                // the comparison sees the detected map type.
                if (mapType.equals(MapTypeManager.googleMapType)) {
                    if (googleTrackFrag == null) {
                        googleTrackFrag = new GoogleJSTrackFrag();
                    }
                    switchFragment(R.id.fl_root, googleTrackFrag);
                } else {
                    if (trackFrag == null) {
                        trackFrag = new TrackFrag();
                    }
                    switchFragment(R.id.fl_root, trackFrag);
                }
            } else if (checkedId == R.id.rb_playback) {

                setTitleText(getString(R.string.str_playback));

                // The returned button is not stored in actionButton here, unlike on the info and
                // track tabs.
                initRefreshButton(View.VISIBLE, 2).setBackgroundResource(R.drawable.time_history);

                if (mapType.equals(MapTypeManager.googleMapType)) {
                    if (googlePlayBackFrag == null) {
                        googlePlayBackFrag = new PlayBackGoogleJsFrag();
                    }
                    switchFragment(R.id.fl_root, googlePlayBackFrag);
                } else {
                    if (playBackFrag == null) {
                        playBackFrag = new PlayBackFrag();
                    }
                    switchFragment(R.id.fl_root, playBackFrag);
                }
            } else if (checkedId == R.id.rb_setting) {

                setTitleText(getString(R.string.str_setting));

                // Settings has no action button, and index 3 has no branch in onRefresh.
                initRefreshButton(View.GONE, 3);
                if (settingFrag == null) {
                    settingFrag = new SettingFrag();
                }
                switchFragment(R.id.fl_root, settingFrag);
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_root_info);
        application = (MyApplication) this.getApplication();

        chooseFlag = this.getIntent().getIntExtra("chooseFlag", 1);

        // All six fragments are created here, before any tab is shown, so the tab listener and
        // onRefresh can cast and use them directly.
        infoFrag = new InfoFrag();
        trackFrag = new TrackFrag();
        playBackFrag = new PlayBackFrag();
        settingFrag = new SettingFrag();
        googleTrackFrag = new GoogleJSTrackFrag();

        ((GoogleJSTrackFrag) googleTrackFrag).setAddressListener(new GoogleJSTrackFrag.AddressListener() {
            @Override
            public void onAddress(String address) {
                // An address can arrive before any tab has assigned actionButton; without this
                // check setActionButtonText would dereference null.
                if (actionButton != null) {
                    setActionButtonText(address);
                }
            }
        });

        googlePlayBackFrag = new PlayBackGoogleJsFrag();
    }

    @Override
    public void initListeners() {
        Button button = getLeftButton();
        // With no saved login, or one whose login type is empty, nothing below runs: no tab
        // listener, no starting fragment and no presenter.
        User user = UserHelper.getLastLogin(this);
        if (user != null) {
            if (TextUtils.isEmpty(user.getLoginType())) {
                return;
            }
            if (AppConfig.appType.equals("USER")) {
                Drawable drawable = getResources().getDrawable(R.drawable.menu);
                // A left bound of -10 draws the menu icon 10 px further left than the button's
                // normal drawable position.
                drawable.setBounds(-10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(drawable, null, null, null);
                button.setText(getString(R.string.app_name));
            }
            radioGroup = (RadioGroup) findViewById(R.id.rg_root);
            radioGroup.setOnCheckedChangeListener(checkedChangeListener);
            infoRadio = (RadioButton) findViewById(R.id.rb_info);
            trackRadio = (RadioButton) findViewById(R.id.rb_track);
            playbackRadio = (RadioButton) findViewById(R.id.rb_playback);
            settingRadio = (RadioButton) findViewById(R.id.rb_setting);
            // Must be assigned before setChecked below, which fires the tab listener that reads
            // it; detected here first, as no earlier screen may have run the detection.
            AppUtils.getRegion(this);
            mapType = MapTypeManager.currentMapType;
            // 根据传入的 chooseFlag 显示对应页面
            if (chooseFlag == 0) {
                // The fragment is switched first; checking the radio then fires the tab listener,
                // which sets the title and action button and switches to the same fragment again.
                // Example: chooseFlag 1 with the Google map type shows googleTrackFrag and then
                // checks the track tab.
                switchFragment(R.id.fl_root, infoFrag);
                infoRadio.setChecked(true);
            } else if (chooseFlag == 1) {
                switchFragment(R.id.fl_root, mapType.equals(MapTypeManager.googleMapType) ? googleTrackFrag : trackFrag);
                trackRadio.setChecked(true);
            } else if (chooseFlag == 2) {
                switchFragment(R.id.fl_root, mapType.equals(MapTypeManager.googleMapType) ? googlePlayBackFrag : playBackFrag);
                playbackRadio.setChecked(true);
            } else if (chooseFlag == 3) {
                switchFragment(R.id.fl_root, settingFrag);
                settingRadio.setChecked(true);
            }
            // Created once here and reused by showLogoutDialog, whose isShowing check stops it
            // being opened twice.
            expireDialog = new ConfirmDialog(this, getString(R.string.str_server_recharge_title),
                    getString(R.string.str_server_charge_content));
            presenter = new CarLocationPresenter(this, this);
        }
    }

    @Override
    public void onDataReady() {
    }

    /**
     * Requires a tab to have set actionButton first, because the field starts null.
     */
    public Button setActionButtonText(String str) {
        actionButton.setText(str);
        return actionButton;
    }

    @Override
    public void onCarInfoLoaded(CarInfo carInfo) {
        // Kept for onResume and getCarInfo, even when null.
        this.carInfo = carInfo;
        if (carInfo != null) {
            // Stores the SIM id through AppUtils.saveString; this step is skipped when the
            // presenter reports no car.
            AppUtils.saveString(CarLocAct.this, carInfo.getSim_id());
        }

        // Expiry is enforced only when service payment is enabled. An expired car opens the logout
        // prompt, and a valid car closes a prompt left open by an earlier report.
        if (AppConfig.servicePayEnabled && carInfo != null) {
            if (carInfo.isExpire()) {
                showLogoutDialog(carInfo.getSim_id());
            } else {
                if (expireDialog != null && expireDialog.isShowing()) {
                    expireDialog.dismiss();
                }
            }
        }

        // Only the info tab receives the location, so reports that arrive while another tab is
        // active are not forwarded.
        if (infoRadio.isChecked() && infoFrag != null && infoFrag instanceof InfoFrag) {
            ((InfoFrag) infoFrag).showCarLocation(carInfo);
        }
    }

    @Override
    public void onRefresh(int index) {
        // R.drawable.alarm:
        if (index == 0) {
            Intent intent = new Intent();
            intent.putExtra("isPush", false);
            launchActivity(this, AlarmBySortIdAct.class, intent);
        }
        // R.drawable.refresh_time:
        else if (index == 1) {
            // Region detection runs again before each reload. mapType is not re-read here, so the
            // fragment chosen at startup is the one reloaded.
            AppUtils.getRegion(this);
            if (mapType.equals(MapTypeManager.googleMapType)) {
                ((GoogleJSTrackFrag) googleTrackFrag).loadTrack();
            } else {
                ((TrackFrag) trackFrag).loadTrack();
            }
        }
        // R.drawable.time_history
        else if (index == 2) {
            AppUtils.getRegion(this);
            if (mapType.equals(MapTypeManager.googleMapType)) {
                ((PlayBackGoogleJsFrag) googlePlayBackFrag).releasePresenter();
            } else {
                ((PlayBackFrag) playBackFrag).refreshData();
            }
        }
    }

    public void showLogoutDialog(String simId) {
        // onCarInfoLoaded and onResume can both call this for the same expired car; an open dialog
        // is left as it is, with its existing buttons.
        if (expireDialog != null && expireDialog.isShowing()) {
            return;
        }
        expireDialog.show();
        expireDialog.setPositiveButton(getString(R.string.str_ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirm opens the payment page and closes the dialog, leaving the user
                        // on this screen.
                        AppUtils.getInstance().openPaymentPage(CarLocAct.this);
                        expireDialog.dismiss();
                    }
                });
        expireDialog.setNegativeButton(getString(R.string.main_tuichudenglu), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarLocAct.this, LoginAct.class);
                // Logout clears the push id, saves the logged-out state and tells the server. It
                // then pops the activity stack down to LoginAct, resets CarTreeListAct's static
                // tree so the next login starts fresh, and starts LoginAct with CLEAR_TOP.
                ServiceHelper.getInstance().clearPushId(getApplicationContext());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserHelper.saveLogoutState(CarLocAct.this, true);
                //发送退出登录到服务器
                logout();
                appManager.popUntil(LoginAct.class);
                CarTreeListAct.resetSharedState();
                startActivity(intent);
            }
        });
    }

    /**
     * 发送退出登录到服务器
     */
    public void logout(){
        // Both callbacks are empty, so the server's answer and any network error are ignored while
        // the local logout goes on.
        ServerDateFetcher.fetchDate(getApplicationContext(), "LoginOut", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onList(List list) {

            }

            @Override
            public void onError(NetworkReasonEnums reason, String message) {
            }
        });
    }

    @Override
    public void goBack() {
        // Without a usable login nothing happens. "USER" builds open system settings instead of
        // closing; other types finish this screen through appManager.
        User user = UserHelper.getLastLogin(CarLocAct.this);
        if (user != null) {
            if (TextUtils.isEmpty(user.getLoginType())) {
                return;
            }
            if (AppConfig.appType.equals("USER")) {
                launchActivity(this, SystemSettingAct.class, null);
            } else {
                appManager.finishActivity(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and appManager is then asked to finish
        // it as well.
        super.onBackPressed();
        appManager.finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // trackFrag's lifecycle is forwarded by hand. It is paused even when another tab is
        // visible, but onResume forwards only when the track tab is checked.
        if (trackFrag != null) {
            trackFrag.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trackRadio != null && trackRadio.isChecked()) {
            if (trackFrag != null) {
                trackFrag.onResume();
            }
        }
        if (presenter != null) {
            // Car info is reloaded on every resume, and the result comes back through
            // onCarInfoLoaded.
            presenter.load();
        }
        // This uses the car from the previous load, so an expired service prompts again at once,
        // before the reload finishes.
        if (AppConfig.servicePayEnabled && carInfo != null && carInfo.isExpire()) {
            showLogoutDialog(carInfo.getSim_id());
        }
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    /**
     * Requires initListeners to have found the track radio, since trackRadio starts null.
     */
    public boolean isTrackChecked() {
        return trackRadio.isChecked();
    }
}
