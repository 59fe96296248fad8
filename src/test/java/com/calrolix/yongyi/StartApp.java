package com.calrolix.yongyi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.view.act.LoginNewAct;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: not a test (surefire's default includes skip this name); run it with
 * {@code mvn -q test -Dtest=StartApp [-Dapp.activity=...] [-Dapp.seconds=N]}.
 * Starts the stand-in platform server (the proxy properties send the app's http:// hosts to it),
 * builds the LAUNCHER Activity of the manifest (or the one named by app.activity) with the
 * Application of the manifest, idles its looper, prints the texts on the screen and saves
 * target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("[app] stand-in platform server on port " + StandInServer.start());
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("[app] application " + app.getClass().getName());
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            // the app's own LAUNCHER (the shop module keeps a LAUNCHER of its own)
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
                if (name.isEmpty() || info.activityInfo.name.startsWith(app.getPackageName() + ".")) {
                    name = info.activityInfo.name;
                }
            }
            if (name.isEmpty()) {
                System.out.println("[app] the manifest declares no LAUNCHER activity");
                return;
            }
        }
        Intent intent = new Intent().setClassName(app, name);
        System.out.println("[app] starting " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        String login = System.getProperty("app.login", "");
        if (!login.isEmpty()) {
            // logs in on LoginNewAct (the screen a picked server opens) and follows to the screen the login opens
            Activity form = Robolectric.buildActivity(LoginNewAct.class).setup().visible().get();
            ((EditText) form.findViewById(R.id.et_user_name)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) form.findViewById(R.id.et_pwd)).setText(login.substring(login.indexOf(':') + 1));
            form.findViewById(R.id.btn_login).performClick();
            idle();
            Intent next = shadowOf(form).getNextStartedActivity();
            if (next == null) {
                activity = form;
            } else {
                System.out.println("[app] logged in, starting " + next.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(home, next).setup().visible().get();
                pageLoaded(activity.getWindow().getDecorView());
                idle();
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] screen saved to target/screens/start.png");
    }

    /** No page loads here: tells each WebView's clients that its page has loaded, as the browser would. */
    private static void pageLoaded(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            if (shadowOf(web).getWebChromeClient() != null) {
                shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            }
            if (shadowOf(web).getWebViewClient() != null) {
                shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pageLoaded(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void idle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", 3L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[app] " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            // no JavaScript runs here: the page's last call from the app stands for what it shows
            System.out.println("[app] page: " + ((WebView) view).getUrl() + " <- " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
