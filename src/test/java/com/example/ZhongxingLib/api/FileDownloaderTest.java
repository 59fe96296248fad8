package com.example.ZhongxingLib.api;

import android.content.Context;
import android.content.ContextWrapper;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /** With no shared storage, the logo and the voice downloads report an error to their callers. */
    @Test
    public void noSharedStorageIsReported() {
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        final List<NetworkReasonEnums> errors = new ArrayList<>();
        DataCallback callback = new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                errors.add(reason);
            }

            @Override
            public void onList(List list) {
            }
        };
        new FileDownloader(noStorage, "/logo.png", false, "/img/logo", "logo.png", callback);
        new com.example.Command.network.FileDownloader(noStorage, "/voice", true, "/rec/", "1.amr", callback);
        assertEquals(Arrays.asList(NetworkReasonEnums.LOCREASON, NetworkReasonEnums.LOCREASON), errors);
    }
}
