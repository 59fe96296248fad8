// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.v2.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.b.b;
import com.allenliu.versionchecklib.v2.b.c;
import com.allenliu.versionchecklib.v2.b.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update run: a(Context) GETs the version URL, hands the body to e.a(); when that gives data, shows the
 * c-dialog; its commit button downloads data's URL into the cache folder under the b-dialog's progress.
 */
public class a {

    private final String url;
    private final e listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean forced;
    private c versionDialog;
    private b downloadDialog;
    private com.allenliu.versionchecklib.a.f cancelListener;
    private com.allenliu.versionchecklib.a.b shownListener;

    public a(String url, e listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Options of the real library that this stand-in does not act on. */
    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }

    /** Forced update: the dialog cannot be cancelled. */
    public void a(boolean forced) {
        this.forced = forced;
    }

    public void a(c factory) {
        versionDialog = factory;
    }

    public void a(b factory) {
        downloadDialog = factory;
    }

    public void a(com.allenliu.versionchecklib.a.f listener) {
        cancelListener = listener;
    }

    public void a(com.allenliu.versionchecklib.a.b listener) {
        shownListener = listener;
    }

    public void a(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    final String body = new String(fetch(url, null, null), "UTF-8");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            show(context, listener.a(body));
                        }
                    });
                } catch (final Exception ex) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.b(String.valueOf(ex.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }

    private void show(final Context context, final d data) {
        if (data == null || versionDialog == null) {
            return;
        }
        final Dialog dialog = versionDialog.a(context, data);
        dialog.setCancelable(!forced);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        int commitId = context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", context.getPackageName());
        View commit = dialog.findViewById(commitId);
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    download(context, data);
                }
            });
        }
        dialog.show();
        if (shownListener != null) {
            shownListener.a(context);
        }
    }

    private void download(final Context context, final d data) {
        final Dialog progressDialog = downloadDialog == null ? null : downloadDialog.a(context, 0, data);
        if (progressDialog != null) {
            progressDialog.show();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    fetch(data.url, new File(context.getCacheDir(), "update.apk"), new Progress() {
                        @Override
                        public void on(final int percent) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        downloadDialog.a(progressDialog, percent, data);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception ignored) {
                    // a failed download just closes the progress dialog
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }.start();
    }

    private interface Progress {
        void on(int percent);
    }

    /** GET: the body as bytes, or written to file when one is given. */
    private static byte[] fetch(String address, File file, Progress progress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        long total = conn.getContentLength();
        InputStream in = conn.getInputStream();
        OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (progress != null && total > 0) {
                progress.on((int) (done * 100 / total));
            }
        }
        in.close();
        out.close();
        conn.disconnect();
        return file == null ? ((ByteArrayOutputStream) out).toByteArray() : null;
    }
}
