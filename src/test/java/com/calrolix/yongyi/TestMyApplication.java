package com.calrolix.yongyi;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.calrolix.standin.StandInServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests and the start runner run it (robolectric.properties): the stand-in platform is up and the
 * JVM's HTTP proxy points the app's fixed hosts at it before the app's start-up work, and the package has a signing
 * certificate, as an installed app has.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StandInServer.start();
        try {
            byte[] cert = Files.readAllBytes(Paths.get(getClass().getResource("/app-signing-cert.der").toURI()));
            PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
            info.signatures = new Signature[]{new Signature(cert)};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
