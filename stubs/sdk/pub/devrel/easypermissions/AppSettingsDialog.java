// Stand-in for easypermissions' "open the app settings" dialog, shown by AppSettingsDialogHolderActivity.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;
    private final Activity host;

    private AppSettingsDialog(Activity host) {
        this.host = host;
    }

    public void show() {
        host.startActivityForResult(new Intent(host, AppSettingsDialogHolderActivity.class), DEFAULT_SETTINGS_REQ_CODE);
    }

    public static class Builder {
        private final Activity host;

        public Builder(Activity host) {
            this.host = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host);
        }
    }
}
