/*
 * Downloads a file into a subfolder of the app's external files directory and reports the outcome
 * to a DataCallback. The constructor does all the work: it resolves the folder, creates it when
 * absent, and starts HttpRequester.download. The download's success and error results are
 * forwarded unchanged.
 */
package com.example.Command.network;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;

import java.io.File;

/**
 * 文件下载
 */
public class FileDownloader {
    public FileDownloader(Context mContext, String filePath, boolean isMain, String route, String fileName, final DataCallback callback) {
        String dloadpath = null;
        try {
            // getExternalFilesDir(null) returns null when shared storage is unavailable. The
            // resulting NullPointerException is caught and reported as LOCREASON with the
            // exception message, and no download starts.
            dloadpath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + route;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(NetworkReasonEnums.LOCREASON, e.getMessage());
            return;
        }
        File targetFile = new File(dloadpath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }

        new HttpRequester(mContext).download(filePath, dloadpath, fileName, isMain, true, true, new ResultCallback.ResultCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                callback.onError(reason, message);
            }

            @Override
            public void onSuccess(String totalPath) {
                callback.onSuccess(totalPath);
            }
        });
    }
}
