package com.calrolix.ffb.libumengshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享工具：通过系统的分享面板分享网页链接
 */
public class UMengShareUtils {

    private static UMengShareUtils uMengShareUtils;

    public static UMengShareUtils getuMengShareUtils(Context context) {
        if (uMengShareUtils == null) {
            uMengShareUtils = new UMengShareUtils();
        }
        return uMengShareUtils;
    }

    /**
     * 分享网页
     *
     * @param url         网页地址
     * @param title       标题
     * @param thumbUrl    缩略图地址（系统分享面板不显示）
     * @param description 描述
     */
    public void shareWeb(Context context, String url, String title, String thumbUrl, String description) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
