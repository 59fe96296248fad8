/*
 * Loads the server list and wraps the load in branding reloads. reloadBranding is called with true
 * when the request starts and with false once the list arrives, and the list is then passed to the
 * subclass's onSuccess. An error goes to onError with only the message text, and that path makes
 * no second reloadBranding call. Subclasses provide the context through getContext.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.api.ServerListLoader;
import com.calrolix.yongyi.util.AppUtils;

import java.util.List;

public abstract class BaseLoader extends BaseToastPresenter {

    public void load() {
        ServerListLoader.loadServerList(getContext(), new DataCallback.DataCallbackAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                AppUtils.getInstance().reloadBranding(getContext(), true);
            }

            @Override
            public void onError(NetworkReasonEnums reasonEnums, String error) {
                BaseLoader.this.onError(error);
            }

            @Override
            public void onList(List list) {
                AppUtils.getInstance().reloadBranding(getContext(), false);
                BaseLoader.this.onSuccess(list);
            }
        });
    }

    /**
     * 加载成功回调
     *
     * @param data 数据
     * @param <T>
     */
    abstract <T> void onSuccess(T data);

    /**
     * 加载失败回调
     *
     * @param error 异常
     * @param <T>
     */
    abstract <T> void onError(T error);

    abstract Context getContext();
}
