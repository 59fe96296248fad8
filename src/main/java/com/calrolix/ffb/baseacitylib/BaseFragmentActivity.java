/*
 * Base activity built on FragmentActivity and EasyPermissions. onCreate sets the act_base layout
 * and calls the abstract initData, initViews and initListeners in order. cameraTask and
 * locationAndContactsTask either report onPermissionGranted at once or request permissions under
 * codes 123 and 124. The system result is forwarded to EasyPermissions, which reports back through
 * the callbacks here and, through the annotations, reruns the task once all permissions are
 * granted. Title-bar helpers share one click listener, and each pause and resume schedules or
 * cancels an AntiHijackingManager check.
 */
package com.calrolix.ffb.baseacitylib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.lifecycle.AntiHijackingManager;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基类
 */
@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity  implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    private static final String logTag = BaseFragmentActivity.class.getName();
    private Context context;
    /** 标题栏返回按钮 */
    private Button backButton;
    /** 标题栏右侧功能按钮 */
    private Button carNumButton;
    /** 标题栏保存按钮 */
    private ImageView saveButton;
    /** 标题栏页面名称 */
    private TextView titleView;
    /**
     * Only ACCESS_FINE_LOCATION is requested and checked by locationAndContactsTask.
     */
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Never reassigned in this class, so onRefresh always receives 0 from clickListener.
     */
    private int pageIndex = 0;

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void onBackClick();

    public abstract void onRefresh(int pageIndex);

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied();

    @AfterPermissionGranted(123)
    public void cameraTask() {
        // CAMERA and both storage permissions must be held before onPermissionGranted runs.
        if (hasCameraPermission()) {
            onPermissionGranted();
        } else {
            // The rationale_camera text is shown before the system dialog whenever the platform
            // says a rationale should be given.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    123, new String[] {Manifest.permission
                            .READ_EXTERNAL_STORAGE,Manifest.permission
                            .WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @AfterPermissionGranted(124)
    public void locationAndContactsTask() {
        if (hasLocationPermission()) {
            onPermissionGranted();
        } else {
            // Follows the same pattern as cameraTask, with code 124 and the
            // rationale_location_contacts text.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_contacts),
                    124, locationPermissions);
        }
    }

    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this, locationPermissions);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; onPermissionGranted is reached through the annotated task instead, and only
        // when all of its permissions are held.
        Log.e(logTag, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(logTag, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // onPermissionDenied runs on every denial, before the settings dialog and whether or not a
        // permission was permanently denied.
        onPermissionDenied();
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.e(logTag, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e(logTag, "onRationaleDenied:" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Inflated with a null parent, so layout params from the inflated root are not applied before
     * the view is added to base_other_bottom.
     */
    public View inflateBottomLayout(int layoutId) {
        FrameLayout content = (FrameLayout) findViewById(R.id.base_other_bottom);
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutId, null);
        content.addView(v);
        return v;
    }

    /**
     * 点击监听
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The back button goes to onBackClick; the refresh, car-number and save ids go to
            // onRefresh.
            if (v.getId() == R.id.btn_back_title1) {
                onBackClick();
            } else if (v.getId() == R.id.btn_refresh_time || v.getId() == R.id.tv_car_num
                    || v.getId() == R.id.btn_save) {
                onRefresh(pageIndex);
            }
        }
    };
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
     * 初始化标题栏功能按钮
     */
    public Button initCarNumButton() {
        carNumButton = (Button) findViewById(R.id.tv_car_num);
        carNumButton.setVisibility(View.VISIBLE);
        carNumButton.setOnClickListener(clickListener);
        return carNumButton;
    }

    /**
     * 初始化标题栏保存按钮
     */
    public ImageView initSaveButton() {
        // btn_save is an ImageView here, unlike the Button-typed title views, and its clicks reach
        // onRefresh.
        saveButton = (ImageView) findViewById(R.id.btn_save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(clickListener);
        return saveButton;
    }

    public TextView getTitleView() {
        // Looked up on each call, so it works even if initTitleView was never called.
        titleView = (TextView) findViewById(R.id.tv_title_function);
        return titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike BaseActivity, there is no onPreCreate hook and no onDataReady call, and
        // super.onCreate runs first.
        super.onCreate(savedInstanceState);
        context=this;
        View baseView = LayoutInflater.from(this).inflate(R.layout.act_base, null);
        setContentView(R.layout.act_base);
        initData(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Called on every pause and resume without the enabled check that BaseActivity applies;
        // each call runs before the super call.
        AntiHijackingManager.getInstance().scheduleCheck(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AntiHijackingManager.getInstance().cancelLastCheck();
        super.onResume();
    }

    public Context getContext2(){
        return context;
    }

    public void launchActivity(final Context mContext, Class<?> cls, Intent intent) {
        Intent mIntent = new Intent(mContext, cls);
        if (intent != null && intent.getExtras() != null)
            mIntent.putExtras(intent.getExtras());
        // No new-task flag is added, so mContext is expected to be an Activity context.
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE marks a return from the settings screen
        // opened in onPermissionsDenied.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            String positive = getString(R.string.str_yes);
            String negative = getString(R.string.str_no);
        }
    }

}
