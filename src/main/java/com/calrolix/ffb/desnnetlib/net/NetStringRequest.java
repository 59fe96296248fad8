package com.calrolix.ffb.desnnetlib.net;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.calrolix.ffb.desnnetlib.R;
import com.calrolix.ffb.desnnetlib.service.Request;
import com.calrolix.ffb.desnnetlib.service.handler.RequestHandler;
import com.calrolix.ffb.desnnetlib.service.handler.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：GET 取文本、DOWNLOAD 存文件；请求在后台线程执行，回调在主线程
 */
public class NetStringRequest implements RequestHandler {

    /** 相对地址（以 "/" 开头）前加的服务器地址 */
    public static String baseUrl;

    /** The requests' threads (package-private: tests wait on it for the answers of a screen's loads) */
    static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String handle(final Request<?> request, final ResponseCallback callback) {
        sendRequest(request.getContext(), "GET", request.getUrl(), "", "", null, false, false, new DownloadListenerAdapter() {
            @Override
            public void onError(Exception e, String errorMsg) {
                request.getDataResult().onError(NetworkReasonEnums.LOCREASON, errorMsg);
                new DeliverRunnable(NetStringRequest.this, callback).run();
            }

            @Override
            public void onSuccess(String result) {
                request.getDataResult().onSuccess(result);
                new DeliverRunnable(NetStringRequest.this, callback).run();
            }
        });
        return null;
    }

    public void sendRequest(final Context context, final String method, String url, final String dir, final String fileName,
                            final HashMap<String, String> headers, boolean isGotoPersistent, boolean isCache,
                            final DownloadListener listener) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onError(new NetworkErrorException(), context.getString(R.string.str_disconnect));
            return;
        }
        final String fullUrl = url.startsWith("http") || baseUrl == null ? url
                : baseUrl.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
        listener.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + fullUrl);
                    }
                    InputStream in = conn.getInputStream();
                    final String result;
                    if ("DOWNLOAD".equals(method)) {
                        new File(dir).mkdirs();
                        File file = new File(dir, fileName);
                        copy(in, new FileOutputStream(file), conn.getContentLength(), listener);
                        result = file.getAbsolutePath();
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(in, out, -1, null);
                        result = out.toString("UTF-8");
                    }
                    conn.disconnect();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static void copy(InputStream in, OutputStream out, final long total, final DownloadListener listener) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        int n;
        try {
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            if (listener != null) {
                final long now = current;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(now, total, true);
                    }
                });
            }
        }
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
