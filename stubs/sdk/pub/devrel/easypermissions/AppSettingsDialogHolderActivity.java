// Stand-in for easypermissions' settings-dialog activity: OK opens the app's settings page, Cancel reports the refusal.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

public class AppSettingsDialogHolderActivity extends Activity {
    private static c callback;

    public static void a(c callback) {
        AppSettingsDialogHolderActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setCancelable(false)
                .setMessage("Some permissions were denied. Open the app settings to allow them.")
                .setPositiveButton(android.R.string.ok, (d, w) -> startActivityForResult(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)),
                        AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (callback != null) callback.b();
                    finish();
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, data);
        new Handler().postDelayed(this::finish, callback == null ? 0 : callback.a());
    }
}
