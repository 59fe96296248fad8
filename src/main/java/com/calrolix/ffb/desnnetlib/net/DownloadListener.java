/*
 * Callbacks a request reports to: start, progress counts, failure with its exception, and the
 * string result.
 */
package com.calrolix.ffb.desnnetlib.net;

public interface DownloadListener {
    void onStart();

    void onProgress(long current, long count, boolean isDownloading);

    void onError(Exception e, String errorMsg);

    void onSuccess(String result);
}
