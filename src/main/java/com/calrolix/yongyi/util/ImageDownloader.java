/*
 * Fetches an image URL as bytes through Glide and writes it under the app's external files
 * directory, then reports the written path through SaveCallback. download starts the asynchronous
 * load, and saveFile writes the bytes once they arrive. Both rely on the context given to the
 * constructor.
 */
package com.calrolix.yongyi.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDownloader {
    /**
     * Needed by download and saveFile; the no-argument constructor leaves it null.
     */
    private Context context;

    // 空构造
    public ImageDownloader() {}

    // 有参构造(主要用于保存目标文件，需要使用上下文来取得保存的路径文件夹)
    public ImageDownloader(Context context) {
        this.context = context;
    }

    /**
     * 获取路径的文件名称(带有扩展名，如：abc.jpg)
     *
     * @param url 文件路径
     * @return 文件名称
     */
    private String getFileName(String url) {
        // Keeps the text after the last "/", e.g. "a/b/abc.jpg" gives "abc.jpg"; with no "/" the
        // whole string comes back.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 根据context和相对路径，获取应用的外部存储路径
     *
     * @param context    上下文参数
     * @param subContent 存储目标相对路径
     * @return 应用的外部存储路径
     */
    public String getFilePath(Context context, String subContent) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + subContent;
    }

    /**
     * 获取网络文件
     *
     * @param filename    文件名称
     * @param path        文件的保存目录(保存在外部存储路径里面)
     * @param downloadURL 完整的下载路径文件
     * @param callback    文件下载之后的回调
     */
    public void download(String filename, String path, String downloadURL, final SaveCallback callback) {

        // A null or empty filename falls back to the URL's last segment.
        final String fileName = TextUtils.isEmpty(filename) ? getFileName(downloadURL) : filename;

        // Only the ready case is handled; write exceptions are printed, so the callback fires only
        // after a successful save.
        Glide.with(context).load(downloadURL).asBitmap().toBytes().into(new com.bumptech.glide.request.target.SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    saveFile(fileName, path, resource, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 写入图片数据
     *
     * @param fileName 文件名称
     * @param path     文件的保存目录(保存在外部存储路径里面)
     * @param datas    保存的图像数据(byte形式)
     * @param callback 回调函数
     * @throws IOException 文件读写异常
     */
    public void saveFile(String fileName, String path, byte[] datas, SaveCallback callback) throws IOException {
        //判断SD存储卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取存储卡
            String sdCardPath = getFilePath(context, "");

            //设置保存路径
            String subPath = sdCardPath + path;

            //文件对象
            File folder = new File(subPath);
            //判断文件是否存在
            if (!folder.exists()) {
                //创建文件夹
                folder.mkdirs();
            }

            // Reached only when external storage is mounted; otherwise nothing is written and no
            // callback fires. With path "/img/bg" the file lands in the files directory, then "/",
            // then "/img/bg/" plus the name.
            String fullPath = subPath + "/" + fileName;

            //写入数据
            FileOutputStream fis = new FileOutputStream(fullPath);
            try {
                // The finally block closes the stream even if the write throws; the exception
                // still propagates and skips the callback.
                fis.write(datas);
            } finally {
                //关闭数据流
                fis.close();
            }


            if (callback != null) callback.onSaved(fullPath);
        }
    }

    public interface SaveCallback {
        void onSaved(String path);
    }
}
