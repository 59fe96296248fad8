/*
 * Empty onStart and onProgress, so subclasses need only implement onError and onSuccess.
 */
package com.calrolix.ffb.desnnetlib.net;

public abstract class DownloadListenerAdapter implements DownloadListener {


    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long current, long count, boolean isDownloading) {

    }


}
