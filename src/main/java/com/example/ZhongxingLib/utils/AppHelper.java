/*
 * Static Android helpers: two duration formatters, refresh intervals and per-context first-run
 * flags in the package-named SharedPreferences file, a per-user value reader, the version-name
 * lookup and the notification-listener access check. checkNotificationAccess reads the first-run
 * flag, checks the API level and the enabled-listeners setting, then shows a prompt whose buttons
 * open settings or store the don't-ask-again flag. The static dialog field is shared by every
 * caller and keeps a second prompt from being built while it is set.
 */
package com.example.ZhongxingLib.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.R;

public class AppHelper {


    /**
     * Non-null while a prompt is being shown; showNotificationDialog builds nothing when it is
     * set, and each button resets it to null so a later check can prompt again.
     */
    public static AlertDialog.Builder dialog;

    /**
     * 使用长时间格式化，单位：毫秒
     */

    public static String formatDuration(long duration, boolean isMaxDay) {
        // Splits the milliseconds into days, hours, minutes and seconds by subtracting the larger
        // units already counted; for example 90,061,001 ms gives 1 day, 1 hour, 1 minute and 1
        // second, formatted as 01天01小时01分01秒.
        long day = duration / (24 * 60 * 60 * 1000);
        long hour = (duration / (60 * 60 * 1000) - day * 24);
        long min = ((duration / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (duration / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long ms = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
        String sDay = (day < 10 ? "0" : "") + day;
        String sHour = (hour < 10 ? "0" : "") + hour;
        String sMin = (min < 10 ? "0" : "") + min;
        String sS = (s < 10 ? "0" : "") + s;
        String sMS = (ms < 10 ? "0" : "") + ms;
        sMS = (ms < 100 ? "0" : "") + sMS;
        String formatDuration = "";
        if (isMaxDay) {
            // With isMaxDay the result is only the whole-day count, unpadded, so 90,061,001 ms
            // returns "1" and anything under one day returns "0".
            formatDuration = (day < 10 ? "" : "") + day;
        } else {

            formatDuration = sDay + "天" + sHour + "小时" + sMin + "分" + sS + "秒";

        }
        return formatDuration;
    }

    public static String formatDurationLocalized(Context context, long duration) {
        long day = duration / (24 * 60 * 60 * 1000);
        long hour = (duration / (60 * 60 * 1000) - day * 24);
        long min = ((duration / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (duration / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long ms = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
        String sDay = (day < 10 ? "0" : "") + day;
        String sHour = (hour < 10 ? "0" : "") + hour;
        String sMin = (min < 10 ? "0" : "") + min;
        String sS = (s < 10 ? "0" : "") + s;
        String sMS = (ms < 10 ? "0" : "") + ms;
        sMS = (ms < 100 ? "0" : "") + sMS;
        String formatDuration = "";
        // Shows only the two largest units starting from the first non-zero one: 3,725,000 ms has
        // 0 days and 1 hour, so it prints 01 and 02 with the localized hour and minute words;
        // under an hour it falls through to minutes and seconds.
        if (day > 0) {
            formatDuration = sDay + context.getString(R.string.str_day) + sHour
                    + context.getString(R.string.str_hour);
        } else if (hour > 0) {
            formatDuration = sHour + context.getString(R.string.str_hour) + sMin
                    + context.getString(R.string.str_minute);
        } else {
            formatDuration = sMin + context.getString(R.string.str_minute) + sS
                    + context.getString(R.string.str_second);
        }
        return formatDuration;
    }

    /**
     * 存储 locTime 刷新时间
     */
    public static void setLocTime(Context context, int time) {
        // The refresh intervals and first-run flags share the preferences file named after the
        // package; commit writes synchronously before returning.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("locTime", time);
        editor.commit();
    }

    /**
     * 获取存储的 locTime 刷新时间，默认 5
     */
    public static int getLocTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getInt("locTime", 5);
    }

    /**
     * 存储 indextTime 刷新时间
     */
    public static void setIndexTime(Context context, int time) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("indextTime", time);
        editor.commit();
    }

    /**
     * 获取存储的 indextTime 刷新时间，默认 30
     */
    public static int getIndexTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sp.getInt("indextTime", 30);
    }

    /**
     * 设置当前context的已执行标识状态
     */
    public static void setFirstFlag(Context context, String key, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Appending the context's class name keeps the flag separate per context class, so a
        // prompt silenced in one screen still shows in another.
        editor.putBoolean("isFirst_" + key + context.getClass().getName(), flag);
        editor.commit();
    }

    /**
     * 获取当前context的已执行标识
     */
    public static boolean isFirstFlag(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to true, so a key never written reads as first run.
        return sp.getBoolean("isFirst_" + key + context.getClass().getName(),
                true);
    }

    /**
     * 读取当前用户的值，无用户或无值时返回 "0"
     */
    public static String loadUserValue(Context context) {
        // Reads the same per-user file and key that AppPrefs.saveUserValue writes; for a user ID
        // of 42 the file is named 42 and the key is 42- followed by the service URL.
        User user = UserHelper.getLastLogin(context);
        if (user == null) {
            return "0";
        }
        String masterId = "" + user.getUserId();
        SharedPreferences sp = context.getSharedPreferences(masterId, Context.MODE_PRIVATE);
        String key = user.getUserId() + "-" + user.getServiceUrl();
        return sp.getString(key, "0");
    }

    public static String getVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            // Concatenating with an empty string turns a null versionName into the text "null";
            // any lookup failure is swallowed and yields "-1".
            String versionName = context.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            int versionCode = context.getPackageManager().getPackageInfo(
                    pkName, 0).versionCode;
            return versionName + "";
        } catch (Exception e) {
        }
        return "-1";
    }

    /**
     * 检测通知读取权限
     *
     * @param flag 是否强制弹出引导提示 true:强制 false:NeverShowAgain显示
     */
    public static void checkNotificationAccess(Context context, boolean flag) {
        // Proceeds when the per-context first-run flag is still true or the caller forces it.
        if (isFirstFlag(context, "enabled_notification") || flag) {
            // If reading SDK_INT throws, version_code stays 6, below 18, so no prompt is shown.
            int version_code = 6;
            try {
                version_code = Integer.valueOf(Build.VERSION.SDK_INT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (version_code >= 18) {
                // A forced call prompts even when access is already granted.
                if (!isNotificationListenerEnabled(context) || flag) {
                    showNotificationDialog(context, flag);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private static void showNotificationDialog(final Context context, final boolean flag) {
        if (dialog == null) {
            // Forced prompts offer a plain cancel; otherwise the negative button reads as a
            // don't-show-again choice.
            String negativeBTN = context.getString(android.R.string.cancel);
            if (!flag) {
                negativeBTN = context.getString(R.string.no_longer_tip);
            }
            dialog = new AlertDialog.Builder(context, 3)
                    .setMessage(context.getString(R.string.please_set_the_notification_read_permissions))
                    .setTitle(context.getString(R.string.notification_access))
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    // 设置如果按返回键，dialog不能被隐藏
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openNotificationSettings(context);
                            AppHelper.dialog = null;
                        }
                    }).setNegativeButton(negativeBTN, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!flag) {
                                // Only the non-forced negative choice persists false, which makes
                                // later unforced checks from the same context class skip the
                                // prompt.
                                setFirstFlag(context,
                                        "enabled_notification",
                                        false);
                            }
                            AppHelper.dialog = null;
                        }
                    });
            AppHelper.dialog.create().show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppHelper.dialog = null;
                }
            });
        }
    }

    /**
     * 检查本应用是否在 Settings.Secure 的 enabled_notification_listeners 中
     */
    private static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(
                context.getContentResolver(), "enabled_notification_listeners");

        // The setting is a colon-separated list of flattened component names; an empty or missing
        // value means no listener is enabled.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // Entries that fail to parse are skipped, and a match needs only the package name,
                // so any listener component from this app counts.
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void openNotificationSettings(Context context) {
        try {
            // Any failure to launch the settings screen, such as no matching activity, is printed
            // and ignored.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
