package com.example.ZhongxingLib.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.util.AppConfig;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test helper: starts the stand-in platform and logs in the way LoginPresenter does; collects what reaches a caller. */
public class Platform {
    public static final String YONGYI = "5";

    /** A fresh platform (its seed data), logged in as the account "yongyi". */
    public static void fresh(Context context) throws Exception {
        StandInServer.start();
        StandInServer.reset();
        login(context, "yongyi", "123456");
    }

    public static void login(Context context, String name, String password) throws Exception {
        StandInServer.start();
        HttpRequester.configure(AppConfig.serverUrl, null);
        new User(context, "-1", name, password, AppConfig.serverUrl, AppConfig.appFolder, "init", AppConfig.loginName,
                AppConfig.appType, true, true);
        Listener login = new Listener();
        com.calrolix.ffb.desnnetlib.net.api.UserLogin.login(context, login);
        if (login.await().error != null) {
            throw new AssertionError(login.error);
        }
    }

    /** The car picked in the list, as the app saves it. */
    public static void pickCar(Context context, String userId, String name) {
        CarInfo car = new CarInfo();
        car.setUser_id(userId);
        car.setUser_name(name);
        AppPrefs.saveCarInfo(context, car);
    }

    public static class Listener extends DataCallback.DataCallbackAdapter {
        public final List<Object> got = Collections.synchronizedList(new ArrayList<>());
        public volatile String error;
        volatile boolean done;

        @Override
        public void onError(NetworkReasonEnums reason, String msg) {
            error = reason + ":" + msg;
            done = true;
        }

        @Override
        public void onList(List list) {
            if (list != null) {
                got.addAll(list);
            }
            done = true;
        }

        public Listener await() throws Exception {
            LocalServer.await(() -> done);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T get(int i) {
            return (T) got.get(i);
        }
    }
}
