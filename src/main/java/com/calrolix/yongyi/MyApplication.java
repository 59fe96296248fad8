package com.calrolix.yongyi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.calrolix.ffb.baseacitylib.BaseApplication;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.view.act.LoginAct;
import com.example.ZhongxingLib.api.AppVersionApi;
import com.example.ZhongxingLib.utils.AppHelper;

import java.util.List;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        configureServer();
        // 每打开一个界面都按当前选中的服务器（或已登录用户的服务器）设置请求地址
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) { configureServer(); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        // 检查最新版本，结果存入 AppVersionStore（关于、分享、更新提示读取）
        AppVersionApi.checkLastAppVersion(this, "xyYongyi", AppHelper.getVersionName(this), new DataCallback.DataCallbackAdapter() {
            @Override
            public void onList(List list) {
            }

            @Override
            public void onError(NetworkReasonEnums reason, String message) {
            }
        });
    }

    private void configureServer() {
        User user = LoginUtils.getLastLogin(this);
        String url = user != null && user.getServiceUrl() != null && !user.getServiceUrl().isEmpty() ? user.getServiceUrl() : AppConfig.serverUrl;
        HttpRequester.configure(url, LoginAct.class);
    }

    /** 当前任务栈顶的界面是否为指定类 */
    public boolean isTopActivity(Context context, String className) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks != null && tasks.size() > 0 && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
