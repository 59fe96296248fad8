/*
 * Builds a Resources object from a separate APK under the app's external files directory and
 * caches it in this singleton. It uses reflection: a fresh AssetManager is pointed at the APK with
 * addAssetPath and wrapped using the host's display metrics and configuration. getTranslatedString
 * resolves names against that cache. reset drops the cache so the next call loads again.
 */
package com.example.Command.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.example.Command.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DynamicResources {
    private static DynamicResources sInstance;
    private String resFileName = "Res.apk";
    private Resources resources;

    private DynamicResources() {
    }

    public static DynamicResources getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicResources();
        }
        return sInstance;
    }

    /**
     * Always loads "Res.apk" from the "test" folder.
     */
    public Resources getResources(Context context) {
        return loadResources(context, "test", "Res.apk");
    }

    /**
     * 加载资源
     *
     * @param context    环境变量
     * @param loadPath   需要加载的文件路径
     * @param fileName   文件名称
     * @return 重新绑定过后，需要切换的资源
     */
    public Resources loadResources(Context context, String loadPath, String fileName) {
        // Once resources is cached, the cached object is returned whatever loadPath and fileName
        // are passed, until reset clears it.
        resFileName = fileName;
        if (resources != null) {
            return resources;
        }

        try {
            // AssetManager is created and given the APK path through reflection; the full path is
            // the external files dir, then loadPath, then fileName.
            Class<AssetManager> assetManagerClass = (Class<AssetManager>) Class.forName(
                    "android.content.res.AssetManager");
            AssetManager newAssetManager = assetManagerClass.newInstance();
            Method addAssetPathMethod =
                    assetManagerClass.getDeclaredMethod("addAssetPath", new Class[]{String.class});
            addAssetPathMethod.invoke(newAssetManager, getResPath(context, loadPath) + "/" + fileName);

            Class<Resources> resourcesClass = Resources.class;
            // 创建资源
            Resources superRes = context.getResources();
            // Uses the host's DisplayMetrics and Configuration so lookups follow the current
            // screen and locale.
            Constructor<Resources> constructor =
                    resourcesClass.getConstructor(assetManagerClass, superRes.getDisplayMetrics().getClass(), superRes.getConfiguration().getClass());
            resources =
                    constructor.newInstance(newAssetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
            return resources;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failures are not cached, so the next call tries to load again.
        return null;
    }

    public String getResPath(Context context, String filePath) {
        // getExternalFilesDir(null) can return null when shared storage is unavailable, which
        // makes this line throw NullPointerException.
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + filePath;
    }

    public String getDefaultResPath(Context context) {
        return getResPath(context, "test");
    }

    Field[] cachedFields;

    /**
     * Treats sourString as a string resource name in package com.calrolix.res. It is returned
     * unchanged when null or empty, when not found, or when the resources cannot be loaded.
     */
    public String getTranslatedString(Context context, String sourString) {
        String res = sourString;
        try {


            Resources dynamicRes = getResources(context);
            if (dynamicRes != null && sourString != null && !sourString.isEmpty()) {
                // getIdentifier returns 0 when no string of that name exists in package
                // com.calrolix.res; the source text is then kept.
                int id = dynamicRes.getIdentifier(sourString, "string", "com.calrolix.res");
                if (id != 0) {
                    res = dynamicRes.getString(id);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally also covers any exception thrown while loading or looking up
            // the string.
            return res;
        }
    }

    /**
     * Clears both caches; the next getResources call rebuilds from the APK file.
     */
    public void reset() {
        cachedFields = null;
        resources = null;
    }

    /**
     * 方法描述：获取某一安装包文件的版本名称
     * Context context 上下文
     * String apkpath 安装包文件路径
     * return 版本名称，无法解析时返回 null
     */
    public String getApkVersionName(Context context,String apkpath) {
        // 获得PackageManager对象
        PackageManager pm = context.getPackageManager();
        // Reads the manifest of an APK file on disk, which does not need to be installed; info is
        // null when the file cannot be parsed.
        PackageInfo info = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        if(info != null){
            ApplicationInfo appInfo = info.applicationInfo;
            String versionName = info.versionName;
            Drawable appIcon = pm.getApplicationIcon(appInfo);
            String appName = (String) pm.getApplicationLabel(appInfo);
            String packageName = appInfo.packageName;
          return  versionName;
        }
        return null;
    }
}
