/*
 * Static helpers that read the current locale's country and build paths inside the app's external
 * files directory.
 */
package com.calrolix.util;

import android.content.Context;
import android.content.res.Configuration;

import java.io.File;
import java.util.Locale;

public class SystemUtils {

    public static String getCountryCode(Context mContext) {
        Configuration conf = mContext.getResources().getConfiguration(); // 获取设置对象
        Locale locale = conf.locale; // 取得正在使用的语言
        String language = locale.getLanguage(); // 获得language
        // The country of the current configuration locale, e.g. "CN" for zh_CN; it is empty when
        // the locale sets no country.
        String country = locale.getCountry();
        return country;
    }

    /**
     * 获取外部存储目录下文件的绝对路径
     */
    public static String getExternalFilePath(Context context, String fileName) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
    }

}
