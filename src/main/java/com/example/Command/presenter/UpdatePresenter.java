/*
 * Keeps a resource APK, stored as Res.apk in the default resource directory, up to date and tells
 * a BoolCallback when it can be used. The constructor calls applyUpdate(false, ...), which reports
 * true at once if a usable Res.apk with a recorded name exists, then runs checkUpdate. checkUpdate
 * fetches the download URL and compares it with the installed file's version name and the file
 * name cached in ACache. If an update is needed, it shows a progress dialog and downloads on a
 * background thread. The finished download posts message 100, which updateHandler turns into a
 * true result for the view.
 */
package com.example.Command.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.DXSocketLib.cache.ACache;
import com.example.Command.CommandView;
import com.example.Command.R;
import com.example.Command.network.DownloadAddressLoader;
import com.example.Command.util.DynamicResources;
import com.example.Command.util.FileSizeUtil;
import com.example.Command.view.BoolCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatePresenter extends BaseToastPresenter {
    private final BoolCallback view;
    private final Context context;
    private CommandView activity;

    private ProgressDialog progressDialog;
    private String downloadDir;
    private String latestVersion;
    private ACache cacheHelper;
    private String apkFileName = "Res.apk";
    /**
     * The ACache key holds the file name of the last completed download. Both checkUpdate and
     * applyUpdate read it.
     */
    private String apkNameKey = "apkFullName";

    public UpdatePresenter(BoolCallback view, Context context) {
        this.view = view;
        this.context = context;
        // The context must be a CommandView, because this cast throws ClassCastException for any
        // other context.
        activity = (CommandView) context;
        downloadDir = DynamicResources.getInstance().getDefaultResPath(context);

        cacheHelper = ACache.getCache(context);

        applyUpdate(false, apkFileName);
    }

    /**
     * 获取线上文件名
     */
    private String fileNameFromUrl(String path){
        // Returns the text after the last slash, e.g. "a/b/Res_12.apk" gives "Res_12.apk". A path
        // without a slash comes back whole, because lastIndexOf returns -1.
        return path.substring(path.lastIndexOf("/")+1);
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 截取文件名中的版本号
     */
    private int parseVersion(String fileName) {
        // Strips every non-digit and parses what remains, e.g. "Res_1_2.apk" gives 12 and a name
        // with no digits gives -1. A digit run too long for an int throws NumberFormatException,
        // which checkUpdate catches.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(fileName);
        String result = matcher.replaceAll("").trim();
        result = TextUtils.isEmpty(result) ? "-1" : result;
        return Integer.parseInt(result);
    }

    /**
     * 下载APK文件
     *
     * @param path APK下载路径
     */
    public File downloadApk(String path){
        //创建一个File对象用来存放获取到的APK文件
        File file = new File(downloadDir);
        // mkdir creates only the last directory level, whereas applyUpdate uses mkdirs.
        if (!file.exists()) {
            file.mkdir();
        }
        // Each download writes to the same Res.apk and overwrites any earlier copy.
        file = new File(downloadDir + "/" + apkFileName);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try{
            //创建URL对象
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            //获取到网络资源的文件输入流，便于操作
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            connection.connect();//连接
            // Copies in 1 KB chunks until read stops returning a positive count.
            while((len = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, len);
            }
            connection.disconnect();
            outputStream.close();
            inputStream.close(); //关闭流，释放资源
            // 发送结束更新提示消息
            Message message = new Message();
            // Message 100 tells updateHandler the download finished. The URL's file name is cached
            // right after, and checkUpdate compares against it to skip a repeat download.
            message.what = 100;
            updateHandler.sendMessage(message);
            String fileName = fileNameFromUrl(path);
            cacheHelper.put(apkNameKey,fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure a partly written file is deleted, but only if the output stream was
            // opened. The returned File may then name a file that does not exist.
            if (outputStream != null) {
                closeQuietly(outputStream);
                file.delete();
            }
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
            // The progress dialog is dismissed whatever the outcome of the download.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        return file;
    }

    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // 强制刷更
                view.onResult(true);
            }
        }
    };

    /**
     * 检查是否需要版本更新
     */
    public void checkUpdate() {
        if (!TextUtils.isEmpty(latestVersion)) {
            return;
        }
        //获取资源下载地址
        DownloadAddressLoader.loadDownloadAddress(context, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String error) {
            }

            @Override
            public void onList(List list) {
                // Only the first list entry is used as the download URL.
                final String url = (String) list.get(0);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // cacheVersion is the file name of the last download, and localVersion holds the
                // file name taken from the new URL.
                String cacheVersion = cacheHelper.getAsString(apkNameKey);
                String localVersion = fileNameFromUrl(url);

                String localVersionName = DynamicResources.getInstance().getApkVersionName(context, downloadDir + "/" + apkFileName);
                if (!TextUtils.isEmpty(localVersionName)) {
                	
                    try {
                        // Skips the update when the installed APK's version name, truncated to an
                        // int, is greater than the digits in the remote file name. For example,
                        // "13.0" against "Res_12.apk" gives 13 > 12 and returns, while an equal
                        // version falls through. A non-numeric version name is logged and the
                        // checks continue.
                        if ((int) Double.parseDouble(localVersionName) > parseVersion(localVersion)){
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } 

                // A remote file name equal to the last downloaded one means there is nothing new
                // to fetch.
                if(!TextUtils.isEmpty(cacheVersion)){
                    if(cacheVersion.equals(localVersion)){
                        return;
                    }
                }

                // A URL of "init" is not downloaded. applyUpdate(true, ...) only makes sure the
                // directory exists and returns without reporting or checking again.
                if (url.equals("init")) {
                    applyUpdate(true, url);
                } else {
                    progressDialog = ProgressDialog.show(context, "", context.getString(R.string.str_update_command));
                    //允许取消进度框
                    progressDialog.setCancelable(true);
                    //这里得用多线程建一条新的线就是为了不让UI线程阻塞(如果不理解去了解一下安卓程序机制)
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            downloadApk(url);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * 启用更新
     */
    public void applyUpdate(boolean init, String url) {
        try {
            String resPath = DynamicResources.getInstance().getDefaultResPath(context);
            File dirFile = new File(resPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File resFile = new File(resPath + "/" + apkFileName);
            double resFileSize = FileSizeUtil.getFileSize(resPath + "/" + apkFileName, 2);
            String needUpdateCheck = cacheHelper.getAsString(apkNameKey);
            // 存在正常res文件
            if (resFile.exists() && resFileSize >= 10 && !TextUtils.isEmpty(needUpdateCheck) && !init) {
                //强制更新
                view.onResult(true);
            }
            if(init){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block makes every non-init call run checkUpdate, even if the local check
            // threw.
            if(!init){
                checkUpdate();
            }
        }
    }
}
