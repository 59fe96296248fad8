package com.calrolix.yongyi.view.act;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.AppVersionApi;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.AppVersionStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's start-up version check (MyApplication) for the installed version. */
    private void checkVersion(String installed, int isLastest) throws Exception {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = installed;
        Platform.fresh(context);
        LocalServer.settle();  // the app's own start-up check (MyApplication) stores its answer too
        AppVersionApi.checkLastAppVersion(context, "xyYongyi", AppHelper.getVersionName(context), new Platform.Listener());
        LocalServer.await(() -> AppVersionStore.loadAppVersion(context).getIsLastest() == isLastest
                && AppVersionStore.loadAppVersion(context).getDownloadUrl() != null);
    }

    @Test
    public void showsTheVersionAndSaysThereIsNoUpdate() throws Exception {
        checkVersion("1.0", 0);
        AboutAct act = Robolectric.buildActivity(AboutAct.class).setup().get();
        assertEquals("V1.0", ((TextView) act.findViewById(R.id.tv_vision)).getText().toString());
        act.findViewById(R.id.View_online_update).performClick();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogAndDownloadsIt() throws Exception {
        checkVersion("0.9", 1);
        AboutAct act = Robolectric.buildActivity(AboutAct.class).setup().get();
        LocalServer.await(() -> act.findViewById(R.id.img_vision_new).getVisibility() == View.VISIBLE);
        act.findViewById(R.id.View_online_update).performClick();
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.soft_update_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(act.getString(R.string.main_gengxin), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        // "Update" downloads the package into the cache folder under the app's progress dialog, which closes at 100 %
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        LocalServer.await(() -> !progress.isShowing());
        assertEquals(act.getString(R.string.versionchecklib_progress, 100), ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(256 * 1024, new File(act.getCacheDir(), "update.apk").length());
    }
}
