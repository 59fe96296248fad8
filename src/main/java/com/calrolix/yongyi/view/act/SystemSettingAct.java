/*
 * Runs the settings screen, a list whose rows come from SettingListAdapter. Each tap is routed by
 * the row's numeric code to another screen, the map type picker, the notification access check or
 * a logout confirmation dialog. Confirming logout sends a logout request, saves the logged-out
 * state, opens LoginAct and clears the push id on a background task. It then pops the activity
 * stack back to LoginAct and resets CarTreeListAct's shared state. The adapter is created in
 * initData, bound in initListeners and given its click listener in onDataReady, so rows stay inert
 * until onDataReady has run.
 */
package com.calrolix.yongyi.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrolix.ffb.basemapdesn.entity.MapSource;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.SettingType;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.adapter.SettingListAdapter;
import com.example.DXSocketLib.ServiceHelper;
import com.example.ZhongxingLib.date.ServerDateFetcher;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.UserHelper;

import java.util.List;

public class SystemSettingAct extends BaseAct {

    private ListView settingListView;
    private SettingListAdapter adapter;

    private AlertDialog.Builder dialogBuilder;

    /**
     * Dispatches on the clicked item's dec code rather than its list position, so each code keeps
     * its action wherever the adapter places that row; codes 0, 2, 6 and any unknown code do
     * nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int type = ((SettingType) adapter.getItem(position)).dec;
            switch (type) {
                case 1:

                    startActivity(new Intent(SystemSettingAct.this, ModifyPswAct.class));

                    break;

                case 3:
                    // The same row opens one of two alarm screens, chosen by this global flag at
                    // tap time.
                    if (AppConfig.smsTelPayEnabled) {
                        launchActivity(getContext(), AlarmSettingAct.class, null);
                    } else {
                        launchActivity(getContext(), AppUserNotifyAlarmInfoAct.class, null);
                    }
                    break;
                case 4:

                    startActivity(new Intent(SystemSettingAct.this, OneKeyShareAct.class));
                    break;

                case 5:
                    startActivity(new Intent(SystemSettingAct.this, PrivacyPolicyAct.class));
                    break;

                case 7:
                    startActivity(new Intent(SystemSettingAct.this, AboutAct.class));

                    break;

                case 9:
                    launchActivity(SystemSettingAct.this, RefreshTimeSettingAct.class, null);
                    break;

                case 8:
                    // The builder is made once, on the first logout tap, and kept; every later tap
                    // calls show() on it again, which builds and shows a fresh dialog, so the
                    // discarded create() result is never displayed.
                    if (dialogBuilder == null) {

                        dialogBuilder = new AlertDialog.Builder(SystemSettingAct.this);
                        dialogBuilder.setTitle(getResources().getString(R.string.xn_tishi));
                        dialogBuilder.setMessage(getResources().getString(R.string.main_tuichudenglu));
                        dialogBuilder.setPositiveButton(getResources().getString(R.string.home_queding), confirmListener);
                        dialogBuilder.setNegativeButton(getResources().getString(R.string.home_quxiao), cancelListener);
                        dialogBuilder.create();
                    }
                    dialogBuilder.show();
                    break;
                case 13:
                    launchActivity(SystemSettingAct.this, MyWalletAct.class, null);
                    break;
                case 10:
                    launchActivity(SystemSettingAct.this, ServiceProviderInfoAct.class, null);
                    break;
                case 11:
                    MapTypeManager.getInstance().showMapTypePicker(SystemSettingAct.this, new MapTypeManager.MapSourceListener() {
                        @Override
                        public void onMapSourceSelected(MapSource mapSource) {
                            // After a map source is picked, home is reopened for the last
                            // logged-in user and the activity stack is then popped through
                            // appManager.
                            User user = UserHelper.getLastLogin(getContext());
                            AppUtils.getInstance().openHome(getContext(), user);
                            appManager.popUntil((Class) null);
                        }
                    });
                    break;
                case 12:
                    // Appending the current time in milliseconds makes the URL differ on every
                    // tap.
                    String url = "http://vipapi.service.example/bankCard/card.html?unuseful=" + System.currentTimeMillis();
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent1 = new Intent();
                    intent1.putExtra("url", url);
                    launchActivity(SystemSettingAct.this, BannerDetailAct.class, intent1);
                    break;
                case 14:
                    AppHelper.checkNotificationAccess(getContext(), true);
                    break;
                case 0:
                case 2:
                case 6:
                    return;
                default:
                    return;

            }
        }
    };

    /**
     * Steps run in this order: fire the logout request, flag the user as logged out before
     * LoginAct opens, launch LoginAct with CLEAR_TOP, start the push id clearing in the
     * background, pop the stack to LoginAct, then reset the car tree's shared state.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            sendLogout();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UserHelper.saveLogoutState(SystemSettingAct.this, true);
            launchActivity(SystemSettingAct.this, LoginAct.class, intent);
            new ClearDataTask(SystemSettingAct.this).execute();
            appManager.popUntil(LoginAct.class);
            CarTreeListAct.resetSharedState();
        }
    };
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    @Override
    public void onRefresh(int flag) {

    }

    /**
     * initListeners binds adapter to the list, so the adapter has to be created here first.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentLayout(R.layout.act_system_setting);

        adapter = new SettingListAdapter(this);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_setting));

        settingListView = (ListView) findViewById(R.id.listView_setting);
        settingListView.setAdapter(adapter);

    }

    /**
     * Rows only respond to taps once this listener is attached here.
     */
    @Override
    public void onDataReady() {
        settingListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Both callbacks are empty, so the logout flow neither waits for this request nor reacts to
     * its failure.
     */
    public void sendLogout() {
        ServerDateFetcher.fetchDate(getApplicationContext(), "LoginOut", new DataCallback.DataCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums err, String msg) {
            }

            @Override
            public void onList(List list) {
            }
        });
    }

    /**
     * Background work run after logging out.
     */
    public class ClearDataTask extends AsyncTask<Void, Integer, String> {
        private Context context = null;

        public ClearDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the worker thread and clears the push id through the outer activity's
         * application context; the empty string it returns goes through onPostExecute to onResult.
         */
        protected String clearData(Void... params) {
            ServiceHelper.getInstance().clearPushId(getApplicationContext());
            return "";
        }

        @Override
        protected String doInBackground(Void... params) {
            return clearData(params);
        }

        /**
         * Runs on the UI thread and hands the result to onResult, which does nothing here but can
         * be overridden.
         */
        @Override
        protected void onPostExecute(String r) {
            onResult(r);
        }

        protected void onResult(String result) {

        }
    }

}
