/*
 * Base activity for screens built on the act_base layout. onCreate runs onPreCreate before the
 * super call, locks the screen to portrait, creates the SignatureVerifier and sets the layout. It
 * then calls initData, initViews, initListeners and onDataReady in that order, so subclass hooks
 * find the layout in place. Title-bar helpers look up views in that layout and share one click
 * listener that routes to onBackClick or onRefresh. checkVersion configures the version-check
 * builder with two dialog factories, and onPause and onResume schedule and cancel an
 * AntiHijackingManager check.
 */
package com.calrolix.ffb.baseacitylib;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.a.f;
import com.allenliu.versionchecklib.v2.a.d;
import com.allenliu.versionchecklib.v2.b.c;
import com.allenliu.versionchecklib.v2.b.e;
import com.allenliu.versionchecklib.v2.ui.UIActivity;
import com.calrolix.ffb.baseacitylib.inter.FragmentCallbacks;
import com.calrolix.ffb.baseacitylib.lifecycle.AntiHijackingManager;
import com.calrolix.ffb.baseacitylib.lifecycle.SignatureVerifier;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("NewApi")
public abstract class BaseActivity extends PermissionsAct implements FragmentCallbacks {

    /**
     * Created in onCreate, so it is null until then.
     */
    public SignatureVerifier helper;

    /**
     * Set to this activity in onCreate and returned by getContext2; it is null before onCreate.
     */
    private Context context;
    /** 标题栏返回按钮 */
    private Button backButton;
    /** 标题栏右侧功能按钮 */
    private Button carNumButton;
    /** 标题栏功能刷新按钮 */
    private Button refreshButton;
    /** 标题栏页面名称 */
    private TextView titleView;
    /** 底层布局 */
    private RelativeLayout rootLayout;

    private RelativeLayout topLayout;
    /** 右侧按钮组 */
    private LinearLayout rightGroup;

    Fragment currentFragment;
    /**
     * Holds only the builder from the second branch of checkVersion; the first branch returns its
     * builder without storing it.
     */
    private com.allenliu.versionchecklib.v2.a.a versionBuilder;
    private RadioGroup radioGroup;
    /**
     * Passed to onRefresh by clickListener; it stays 0 until initRefreshButton sets it.
     */
    private int pageIndex = 0;

    public Context getContext2() {
        return context;
    }

    /**
     * add inflate bottom layout
     *
     * @param layoutId layout ID
     */
    public View inflateBottomLayout(int layoutId) {
        // Inflated with a null parent, so the inflater applies no layout params from the layout's
        // root; addView then gives the view default params.
        FrameLayout content = (FrameLayout) findViewById(R.id.base_other_bottom);
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutId, null);
        content.addView(v);
        return v;
    }

    /**
     * Adds to the same base_other_bottom container as inflateBottomLayout and returns the given
     * view.
     */
    public View addBottomView(View view) {
        FrameLayout content = (FrameLayout) findViewById(R.id.base_other_bottom);
        content.addView(view);
        return view;
    }

    /**
     * 更新刷新时间按钮
     */
    public Button initRefreshButton(int visibility, int pageIndex) {
        // Stored before the button is wired, so that a click on it reports this index to
        // onRefresh.
        this.pageIndex = pageIndex;
        refreshButton = (Button) findViewById(R.id.btn_refresh_time);
        refreshButton.setVisibility(visibility);
        refreshButton.setOnClickListener(clickListener);
        return refreshButton;
    }

    /**
     * Initialize the radioGroup
     */
    public RadioGroup initRadioGroup(String titleString) {
        radioGroup = (RadioGroup) findViewById(R.id.rg_group);
        radioGroup.setVisibility(View.VISIBLE);
        return radioGroup;
    }

    /**
     * 检查版本更新
     */
    public com.allenliu.versionchecklib.v2.a.a checkVersion(final String TITLE, final String msg1, final String msg2, boolean isforced){
        // The short branch needs both conditions: the Play Store check passes and the update is
        // forced. It passes null where the other branch passes its e implementation, and returns
        // without any further configuration.
        if (isPlayStoreAvailable(context) && isforced) {
            com.allenliu.versionchecklib.v2.a.a builder = com.allenliu.versionchecklib.v2.a_2.a()
                    .b()
                    .a((e) null);

            return builder;
        }else {
            // Otherwise the builder gets a string argument and an e implementation. Its a(String)
            // ignores the string it receives and returns createUpdateParams built from TITLE, msg1
            // and msg2, and its b(String) does nothing.
            versionBuilder = com.allenliu.versionchecklib.v2.a_2.a()
                    .b()
                    .a("https://www.baidu.com").a(new e() {
                        @Override
                        public d a(String s) {

                            return createUpdateParams(TITLE, msg1, msg2);

                        }

                        @Override
                        public void b(String s) {

                        }
                    });

            // b(true), d(true) and e(false) are fixed; only c and a depend on runtime state,
            // namely whether notifications are enabled and whether Wi-Fi is connected.
            versionBuilder.b(true);
            if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                versionBuilder.c(false);
            } else {
                versionBuilder.c(true);
            }

            versionBuilder.d(true);
            versionBuilder.e(false);

            // a(isforced) is applied only while Wi-Fi is connected; on mobile data or offline it
            // is never called, so that setting keeps whatever value the builder already has.
            if (isNetworkAvailable(BaseActivity.this)) {
                versionBuilder.a(isforced);
            }
            versionBuilder.a(createVersionDialogFactory());
            versionBuilder.a(createDownloadDialogFactory());
            versionBuilder.a(new f() {
                @Override
                public void onCancel() {
                }
            });
            // a(getApplicationContext()) comes after every setting, so all the options above are
            // in place when it is called.
            versionBuilder.a(getApplicationContext());
            return versionBuilder;
        }
    }

    /**
     * msg1 is applied only when non-empty and title always; msg2 falls back to "", so c always
     * receives a non-null string, e.g. a null msg2 becomes c("").
     */
    private d createUpdateParams(String title, String msg1, String msg2) {
        d updateParams =d.a();

        if (!TextUtils.isEmpty(msg1)){
            updateParams.b(msg1);
        }

        updateParams.a(title);
        if (!TextUtils.isEmpty(msg2)){
            updateParams.c(msg2);
        }
        else {
            updateParams.c("");
        }

        return updateParams;
    }

    /**
     * 当前时区的UTC偏移（仅小时），如 "+08"
     */
    public static String getUtcOffsetString(){
        // getRawOffset ignores daylight saving, so the result is the same all year, e.g. "-05" for
        // a UTC-5 zone even in summer.
        return formatUtcOffset(false, false, TimeZone.getDefault().getRawOffset());
    }

    public static String formatUtcOffset(boolean timezoneReference,
                                         boolean includeMinutes,
                                         int rawOffsetMs) {
        // Integer division truncates toward zero and drops any seconds. For example, -12600000 ms
        // gives -210 minutes, which becomes sign "-" and 210, printed as "-03", or "-03:30" with
        // minutes.
        int rawOffsetMins = rawOffsetMs / 60000;

        String sign = "+";
        if (rawOffsetMins < 0) {
            sign = "-";
            rawOffsetMins = -rawOffsetMins;
        }

        // A capacity of 9 fits the longest form, "GMT+05:30".
        StringBuilder buf = new StringBuilder(9);
        if (timezoneReference) {
            buf.append("GMT");
        }
        buf.append(sign);

        // Whole hours; the minutes follow only with includeMinutes. +05:30 (330 min) becomes "+05"
        // without them.
        appendPadded(buf, 2, rawOffsetMins / 60);

        if (includeMinutes) {
            buf.append(':');
            appendPadded(buf, 2, rawOffsetMins % 60);
        }
        return buf.toString();
    }

    /**
     * Pads with leading zeros up to digits; a value that is already that long or longer is
     * appended unchanged, e.g. 7 gives "07" and 14 gives "14".
     */
    private static void appendPadded(StringBuilder buf, int digits, int value) {
        String str = Integer.toString(value);
        for (int i=0; i<digits-str.length(); i++) {
            buf.append('0');
        }
        buf.append(str);
    }

    /**
     * 判断应用是否安装
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        // Collects every installed package name and then does a linear contains check; a null list
        // from getInstalledPackages gives false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packgeInfos = pm.getInstalledPackages(0);
        List<String> packgeNames = new ArrayList<String>();
        if (packgeInfos != null) {
            for (int i = 0; i < packgeInfos.size(); i++) {
                String packgeName = packgeInfos.get(i).packageName;
                packgeNames.add(packgeName);
            }
        }
        return packgeNames.contains(packageName);
    }

    /**
     * 判断WiFi网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            // Queries only the Wi-Fi network type, so a device on mobile data alone counts as
            // unavailable; true needs both isAvailable and isConnected.
            NetworkInfo networkInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                    return true;
                }
            }
            return false;
        }
    }

    //---------------------dialog 创建及提示框UI控制
    private com.allenliu.versionchecklib.v2.b.b createDownloadDialogFactory() {
        // The first a builds the download dialog from custom_download_layout; the second a updates
        // it and expects that layout to contain tv_progress and pb.
        return new com.allenliu.versionchecklib.v2.b.b() {
            @Override
            public Dialog a(Context context, int progress, d updateInfo) {
                Dialog dialog =new com.allenliu.versionchecklib.b.d(context, R.style.BaseDialog, R.layout.custom_download_layout);
                return dialog;
            }

            @Override
            public void a(Dialog dialog, int progress, d updateInfo) {
                TextView tvProgress = (TextView) dialog.findViewById(R.id.tv_progress);
                ProgressBar progressBar= (ProgressBar) dialog.findViewById(R.id.pb);
                progressBar.setProgress(progress);
                tvProgress.setText(getString(R.string.versionchecklib_progress,progress));
            }
        };
    }

    private c createVersionDialogFactory() {
        return new c() {
            @Override
            public Dialog a(Context context, d versionBundle) {
                com.allenliu.versionchecklib.b.d baseDialog =new com.allenliu.versionchecklib.b.d(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
                TextView textView = (TextView) baseDialog.findViewById(R.id.tv_msg);
                TextView titleTextView= (TextView) baseDialog.findViewById(R.id.tv_title);
                Button btnOk= (Button) baseDialog.findViewById(R.id.versionchecklib_version_dialog_commit);

                // Tints the confirm button's background with tilte_register_act for shape,
                // gradient or color drawables; any other background type is left as it is.
                Drawable drawable = btnOk.getBackground();
                if(drawable instanceof ShapeDrawable){
                    ((ShapeDrawable)drawable).getPaint().setColor(ContextCompat.getColor(context, R.color.tilte_register_act));
                }else if(drawable instanceof GradientDrawable){
                    ((GradientDrawable)drawable).setColor(ContextCompat.getColor(context, R.color.tilte_register_act));
                }else if(drawable instanceof ColorDrawable){
                    ((ColorDrawable)drawable).setColor(ContextCompat.getColor(context, R.color.tilte_register_act));
                }

                Boolean isLight = false;
                // When UIActivity.a of the tint and white is not above 3, the button text is
                // switched to black; otherwise the text color from the layout stays.
                isLight = (UIActivity.a(ContextCompat.getColor(context, R.color.tilte_register_act), Color.WHITE) > 3)? true:false;
                if (!isLight){
                    btnOk.setTextColor(Color.BLACK);
                }

                textView.setText(versionBundle.d());
                titleTextView.setText(versionBundle.c());

                baseDialog.setCanceledOnTouchOutside(false);

                return baseDialog;
            }
        };
    }

    /**
     * No transaction is committed while currentFragment is null, so the first call only records to
     * without adding it. Later, switching to a different fragment hides the current one and adds
     * or shows to, pushing each switch onto the back stack under the name "". Passing the current
     * fragment again only adds it if it is not yet added, with no back stack entry.
     */
    public void switchFragment(int id, Fragment to) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            if (currentFragment != to) {
                if (!to.isAdded()) {
                    transaction.hide(currentFragment).add(id, to)
                            .addToBackStack("");
                } else {
                    transaction.hide(currentFragment).show(to).addToBackStack("");
                }
            } else if (!to.isAdded()) {
                transaction.add(id, to);
            }
            transaction.commit();
        }
        currentFragment = to;
    }

    /**
     * 激活界面
     * 页面跳转
     * @param cls  页面名称
     */
    public void launchActivity(final Context mContext, Class<?> cls, Intent intent) {
        // Only the extras of intent are copied; its action, data and flags are ignored.
        Intent mIntent = new Intent(mContext, cls);
        if (intent != null && intent.getExtras() != null)
            mIntent.putExtras(intent.getExtras());
        // No new-task flag is set, so mContext is expected to be an Activity context.
        mContext.startActivity(mIntent);
    }

    /**
     * UTC偏移含 "+" 和 "8" 时返回false，否则判断是否安装了Google Play
     */
    public boolean isPlayStoreAvailable(Context context) {
        // The offset string holds hours only, so "+08" returns false here, while "-08" or "+05" go
        // on to look for the com.android.vending package.
        if (getUtcOffsetString().contains("+") && getUtcOffsetString().contains("8")) {
            return false;
        }
        return isPackageInstalled(context, "com.android.vending");
    }

    /**
     * 初始化标题栏
     *
     * @param titleString 页面名称
     */
    public TextView initTitleView(String titleString) {
        titleView = (TextView) findViewById(R.id.tv_title_function);
        titleView.setText(titleString);
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }

    /**
     * 初始化标题栏返回按钮
     */
    public Button initBackButton() {
        backButton = (Button) findViewById(R.id.btn_back_title1);
        backButton.setOnClickListener(clickListener);
        return backButton;
    }

    /**
     * 显示右侧按钮组
     */
    public View initRightGroup() {
        rightGroup = (LinearLayout) findViewById(R.id.ll_right_group);
        rightGroup.setVisibility(View.VISIBLE);
        return rightGroup;
    }

    /**
     * 点击监听
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on view id: the back button goes to onBackClick, and the refresh,
            // car-number and save ids all call onRefresh with the pageIndex last stored by
            // initRefreshButton.
            if (v.getId() == R.id.btn_back_title1) {
                onBackClick();
            } else if (v.getId() == R.id.btn_refresh_time || v.getId() == R.id.tv_car_num
                    || v.getId() == R.id.btn_save) {
                onRefresh(pageIndex);
            }
        }
    };

    /**
     * 返回跟布局
     */
    public RelativeLayout getRootLayout() {
        // Set in onCreate from rl_root_layout, so it is null if called before onCreate.
        return rootLayout;
    }

    public RelativeLayout getTopLayout() {
        // Looked up again on every call rather than cached.
        topLayout = (RelativeLayout)findViewById(R.id.top);
        return topLayout;
    }

    /**
     * 初始化标题栏功能按钮
     */
    public Button initCarNumButton() {
        // Made visible and routed through clickListener, so its clicks reach onRefresh just as the
        // refresh button's do.
        carNumButton = (Button) findViewById(R.id.tv_car_num);
        carNumButton.setVisibility(View.VISIBLE);
        carNumButton.setOnClickListener(clickListener);
        return carNumButton;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // onPreCreate runs before super.onCreate, so subclasses can act before the base setup; no
        // layout is set at that point.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        helper = new SignatureVerifier(this);

        context=this;
        View baseView = LayoutInflater.from(this).inflate(R.layout.act_base, null);
        setContentView(R.layout.act_base);
        // rootLayout is found here, before initData, so every subclass hook can read it through
        // getRootLayout.
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        initData(savedInstanceState);
        initViews();
        initListeners();
        onDataReady();
    }

    /** 在 super.onCreate 之前调用 */
    protected void onPreCreate(Bundle savedInstanceState) {
    }

    public void initViews() {
    }

    /** 标题栏返回按钮 */
    public void onBackClick() {
        // finishAct calls goBack directly, so overriding onBackClick changes only the title-bar
        // back path.
        goBack();
    }

    public TextView setTitleText(String titleString) {
        return initTitleView(titleString);
    }

    public void finishAct() {
        goBack();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // Both lifecycle calls run before their super calls, and only while
        // AntiHijackingManager.enabled is set: pause schedules a check and resume cancels the last
        // one.
        if (AntiHijackingManager.enabled) {
            AntiHijackingManager.getInstance().scheduleCheck(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (AntiHijackingManager.enabled) {
            AntiHijackingManager.getInstance().cancelLastCheck();
        }
        super.onResume();
    }

    /**
     * 返回底部布局容器
     */
    public View getBottomLayout() {
        // The same base_other_bottom container that inflateBottomLayout and addBottomView fill.
        FrameLayout content = (FrameLayout) findViewById(R.id.base_other_bottom);
        return content;
    }

}
