/*
 * Binds the app to XNService and talks to it through Messenger messages tagged with integer codes,
 * all through one lazily created shared instance. Once the binding connects, the connection
 * callback stores the service's Messenger, sets bound and sends a settings record under code
 * 10000. sendMessage silently drops any message sent while unbound. savePushId caches the
 * formatted push id, asks for XNService to be bound and MyService to be started, then sends code
 * 10004. clearPushId removes the cached id and sends code 10005.
 */
package com.example.DXSocketLib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.example.DXSocketLib.cache.ACache;
import com.fensavan.service.MyService;
import com.fensavan.service.Records;
import com.fensavan.service.XNService;

/**
 * socket服务绑定处理类
 */

public class ServiceHelper {
    private static ServiceHelper instance;

    /**
     * Tied to the main looper, so the service's replies arrive on the main thread, where
     * handleMessage discards them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    // Used to send messages to the service
    private Messenger serviceMessenger = null;
    // Used to receive replies from the service
    private Messenger replyMessenger = null;
    // Flag to indicate whether the service is bound
    private boolean bound = false;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Called when the connection with the service is established
            if (service != null) {
                // Messenger used to send messages to the remote service
                serviceMessenger = new Messenger(service);
                // Only a non-null binder marks the helper as bound, so sendMessage keeps dropping
                // messages if the service returns no binder.
                bound = true;
                // Send the notification settings to the service
                Records.Settings2 sets = new Records.Settings2();
                sets.priority = R.drawable.ic_launcher;
                // The settings name the connected component's package, and the address is that
                // package followed by ".view.act.AlarmBySortIdAct".
                sets.name = name.getPackageName();
                sets.address = name.getPackageName() + ".view.act.AlarmBySortIdAct";
                // Sent only after bound is set, so the guard in sendMessage lets this first
                // message through.
                sendMessage(10000, sets);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection with the service disconnects unexpectedly
            serviceMessenger = null;
            bound = false;
        }
    };

    private ServiceHelper() {
        // Every outgoing message carries this Messenger as replyTo, so replies from the service
        // reach the main-thread handler.
        replyMessenger = new Messenger(handler);
    }

    public static ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper();
        }
        return instance;
    }

    /**
     * Returns true for null or "" and false for anything else, including " ".
     */
    public static boolean isEmpty(String str) {
        return !(str != null && str.length() > 0);
    }

    public void sendMessage(int what, Object obj) {
        // Messages sent before onServiceConnected or after a disconnect are lost, not queued.
        if (!bound || serviceMessenger == null) {
            return;
        }
        try {
            // Message.obtain reuses a pooled Message and puts what and obj into its what and obj
            // fields.
            Message msg = Message.obtain(null, what, obj);
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether XNService was already running in the app's main process, whose process name
     * equals the package name. When it is not running, the method also binds it as a side effect.
     * BIND_AUTO_CREATE creates the service if needed, and the application context keeps the
     * binding from being tied to the caller's lifetime.
     */
    public static boolean isXNServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = context.getPackageName();
        String clsName = XNService.class.getName();
        boolean isRuning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String runningPkgName = service.process;
            String runningClsName = service.service.getClassName();
            // A match needs both the process name and the class name, so an XNService in another
            // process does not count.
            if (runningPkgName.equals(pkgName) && runningClsName.equals(clsName)) {
                isRuning = true;
                break;
            }
        }
        if (!isRuning) {
            // bind XNService
            Intent intent = new Intent(context.getApplicationContext(), XNService.class);
            context.getApplicationContext()
                    .bindService(intent, ServiceHelper.getInstance().getConnection(), Context.BIND_AUTO_CREATE);
        }
        return isRuning;
    }

    /**
     * Same scan as isXNServiceRunning, but it looks for MyService in the process named package +
     * ":remote" and starts the service instead of binding it. The return value is the state before
     * any start.
     */
    public static boolean ensureMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = context.getPackageName() + ":remote";
        String clsName = MyService.class.getName();
        boolean isRuning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String runningPkgName = service.process;
            String runningClsName = service.service.getClassName();
            if (runningPkgName.equals(pkgName) && runningClsName.equals(clsName)) {
                isRuning = true;
                break;
            }
        }
        if (!isRuning) {
            // From Android O the platform limits background startService, so
            // startForegroundService is used there. The started service must then call
            // startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, MyService.class);
                context.startForegroundService(intent);
            } else {
                Intent intent = new Intent(context, MyService.class);
                context.startService(intent);
            }
        }
        return isRuning;
    }

    public void clearPushId(Context context) {
        ACache.getCache(context).remove("pushId");
        // Code 10005 carries no payload. The cache entry is removed even when the message is
        // dropped for lack of a binding.
        sendMessage(10005, null);
    }

    public void savePushId(Context context, Push push) {
        // For example, serverName "host", userName "u" and pwd "p" give "V4.host.u,p".
        String msg = String.format("V4.%s.%s,%s", push.getServerName(), push.getUserName(), push.getPwd());
        // Saved to the cache before binding: XNService reads it when created, as the message is
        // dropped until the binding is made.
        ACache.getCache(context).put("pushId", msg);
        // Binding is asynchronous, so on a first call this only starts the bind and bound is still
        // false when the next lines run.
        isXNServiceRunning(context);
        ensureMyServiceRunning(context);
        sendMessage(10004, msg);
    }

    public ServiceConnection getConnection() {
        return connection;
    }
}
