/*
 * Base activity that checks and requests runtime permissions through EasyPermissions, with two
 * groups: camera alone, and location plus external storage. A subclass calls cameraTask or
 * locationAndContactsTask, and each calls onAllPermissionsGranted when its group is already held
 * or otherwise asks the system, with a rationale and a request code. The system's answer is
 * forwarded to EasyPermissions, which invokes the granted or denied callbacks here and, through
 * the AfterPermissionGranted annotation, reruns the task once all its permissions are held. A
 * denial ends in onPermissionsRefused, in some cases after a settings dialog.
 */
package com.calrolix.ffb.baseacitylib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.c;

/**
 * 权限检查基类
 **/

public abstract class PermissionsAct extends Activity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private final static String TAG = PermissionsAct.class.getName();

    /**
     * 权限组
     */
    private final static String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private final static String[] CAMERA_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA};

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS);
    }
    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.e(TAG, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e(TAG, "onRationaleDenied:" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // This forwarding lets EasyPermissions route results to onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated task for this code; without it neither
        // happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从应用设置页返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            String yes = getString(R.string.str_yes);
            String no = getString(R.string.str_no);
        }
    }


    /**
     * Value returned from the a() method of the callback registered in onPermissionsDenied.
     */
    public abstract long getSettingsDelay();

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // True when the user chose not to be asked again for at least one of perms, in which case
        // only the app settings screen can still grant it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 弹出设置权限框
            AppSettingsDialogHolderActivity.a(new c() {
                @Override
                public long a() {
                    return getSettingsDelay();
                }

                @Override
                public void b() {
                    onPermissionsRefused();
                }
            });
            // The settings dialog is shown only for the two request codes declared below, while
            // the callback above is registered for any code.
            if (LOCATION_AND_CONTACTS == requestCode || LOCATION_AND_CAMERA == requestCode) {
                new AppSettingsDialog.Builder(this).build()
                        .show();
            }

        } else {
            // Ordinary denials skip the dialog and report the refusal at once.
            onPermissionsRefused();
        }
    }

    public abstract void onPermissionsRefused();

    public abstract void onAllPermissionsGranted();

    /**
     * Request codes that tie each task to its AfterPermissionGranted annotation and to the check
     * in onPermissionsDenied; LOCATION_AND_CAMERA is the code cameraTask uses.
     */
    private final static int LOCATION_AND_CAMERA = 123;
    private final static int LOCATION_AND_CONTACTS = 124;

    @AfterPermissionGranted(LOCATION_AND_CAMERA)
    public void cameraTask() {
        if (hasCameraPermission()) {
            onAllPermissionsGranted();
        } else {
            // Requests CAMERA alone, the same set as CAMERA_PERMISSIONS; after a later grant the
            // annotation reruns this method, which then reaches onAllPermissionsGranted.
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera),
                    LOCATION_AND_CAMERA, new String[] {Manifest.permission.CAMERA});
        }
    }

    @AfterPermissionGranted(LOCATION_AND_CONTACTS)
    public void locationAndContactsTask() {
        if (hasLocationPermission()) {
            onAllPermissionsGranted();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_location_contacts),
                    LOCATION_AND_CONTACTS, LOCATION_PERMISSIONS);
        }

    }

}
