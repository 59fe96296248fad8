package com.fensavan.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;

import com.example.DXSocketLib.Data;
import com.example.DXSocketLib.R;
import com.example.DXSocketLib.cache.ACache;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * The push service in the app's main process, bound by ServiceHelper (messages 10000 notification settings,
 * 10004 push id, 10005 clear). While there is a push id it keeps the socket logged in with it, sends a heartbeat
 * every 30 s (the socket closes after 60 s without a byte from the server) and shows each pushed alarm as
 * notification 1, which opens the settings' activity with isPush=true.
 */
public class XNService extends Service {
    private static final int HEARTBEAT = 1;
    private static XNService instance;
    // SocketClient keeps one connect thread per process, which reports to the handler it was made with
    private static SocketClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            instance.handle(msg);
        }
    };

    public final FrameCodec codec = new FrameCodec(handler);
    private volatile String pushId;
    private Records.Settings2 settings;

    public static XNService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ServiceHelper saves the push id before it binds, so the 10004 sent meanwhile is lost
        String id = ACache.getCache(this).getAsString("pushId");
        if (id != null) {
            setPushId(id);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(handler).getBinder();
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(HEARTBEAT);
        if (client != null) {
            client.stop();
        }
        super.onDestroy();
    }

    /** Logs in with the push id "V4.server.user,password" (called by SocketClient on connect). */
    public void sendLogin() {
        String id = pushId;
        if (id != null) {
            int comma = id.indexOf(',');
            client.send(codec.encode(new Protocol.Login(id.substring(0, comma), id.substring(comma + 1))));
        }
    }

    private void setPushId(String id) {
        pushId = id;
        if (id == null) {
            // no reply to a logout: the client stops when the server closes the link (3004)
            if (client != null && !client.send(codec.encode(new Protocol.Logout()))) {
                client.stop();
            }
        } else if (client == null) {
            client = new SocketClient(handler, this);
        } else {
            sendLogin();
            client.start();
        }
    }

    private void handle(Message msg) {
        switch (msg.what) {
            case 10000:
                settings = (Records.Settings2) msg.obj;
                break;
            case 10004:
                if (!msg.obj.equals(pushId)) {
                    setPushId((String) msg.obj);
                }
                break;
            case 10005:
                setPushId(null);
                break;
            case 3005:
                handler.sendEmptyMessageDelayed(HEARTBEAT, 30000);
                break;
            case HEARTBEAT:
                client.send(codec.encode(new Protocol.Heartbeat()));
                handler.sendEmptyMessageDelayed(HEARTBEAT, 30000);
                break;
            case 3004:
                handler.removeMessages(HEARTBEAT);
                if (pushId == null) {
                    client.stop();
                }
                break;
            case 0x3EC:
                client.send(codec.encode(new Protocol.Ack()));
                showAlarm(((Protocol.TimeSync) ((Protocol.Frame) msg.obj).packet).response);
                break;
        }
    }

    /** A push carries the alarm as the JSON of Data in its ciphertext. */
    private void showAlarm(Records.Response response) {
        Data data = new Gson().fromJson(new String(response.ciphertext, StandardCharsets.UTF_8), Data.class);
        Intent intent = new Intent().setClassName(settings.name, settings.address).putExtra("isPush", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(1, builder(this, settings.priority).setContentTitle(data.title).setContentText(data.info)
                .setAutoCancel(true).setContentIntent(open).build());
    }

    static NotificationCompat.Builder builder(Context context, int icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("push", context.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH));
        }
        return new NotificationCompat.Builder(context, "push").setSmallIcon(icon);
    }
}
