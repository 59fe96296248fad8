/*
 * Downloads a relative URL into a sub-folder of the app's external files directory and relays the
 * outcome to a DataCallback. All the work happens in the constructor, so creating the object
 * starts the request.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;

import java.io.File;

public class FileDownloader {

    public FileDownloader(Context context, String relUrl, boolean isShowDialog, String path, String fileName, final DataCallback callback) {
        String filePath = null;
        try {
            // getExternalFilesDir can return null when shared storage is unavailable. The caller
            // is then told, and nothing is downloaded.
            filePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + path;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(NetworkReasonEnums.LOCREASON, e.getMessage());
            return;
        }

        // The target folder, with any missing parents, is created before the download so that
        // filePath exists as the destination.
        File imgFile = new File(filePath);
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }

        HttpRequester requester = new HttpRequester(context);
        // isShowDialog is passed as the fourth argument. The success string from the requester
        // reaches the callback unchanged.
        requester.download(relUrl, filePath, fileName, isShowDialog, true, true, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String s) {
                callback.onError(networkReasonEnums, s);
            }

            @Override
            public void onSuccess(String o) {
                callback.onSuccess(o);
            }
        });
    }
}
