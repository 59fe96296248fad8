/*
 * Loads a package list as soon as it is built and lets the view submit one chosen item. A
 * non-empty load result goes to the view and sets loaded; an error or an empty list resets loaded
 * and only ends the view's refresh.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.view.StringListListener;
import com.example.ZhongxingLib.api.RechargePackageApi;
import com.example.ZhongxingLib.api.RechargeStatusApi;

import java.util.List;

public class DataListPresenter extends BaseToastPresenter {
    private Context context;
    private StringListListener view;
    /**
     * True only after the latest load returned at least one item; isLoaded reports it.
     */
    boolean loaded = false;

    public DataListPresenter(Context context, StringListListener view) {
        this.context = context;
        this.view = view;
        // The first load starts here, so callers need not call loadList themselves after
        // construction.
        loadList();
    }

    /**
     * 加载套餐列表方法
     */
    public void loadList() {
        RechargePackageApi.getRechargePackages(context, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String msg) {
                showToast(context, msg);
                loaded = false;
                view.onRefreshDone();
            }

            @Override
            public void onList(List result) {
                // Both an error and an empty result end the view's refresh, but only a non-empty
                // list reaches onStringsLoaded.
                if ((result != null) && (result.size() > 0)) {
                    loaded = true;
                    view.onStringsLoaded(result);
                } else {
                    loaded = false;
                    view.onRefreshDone();
                }
            }
        });

    }

    /**
     * 提交套餐方法
     */
    public void submitItem(String item) {
        // A successful submit calls onStringsRequested on the view. A failure only shows a
        // toast.
        RechargeStatusApi.getRechargeStatus(context, item, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String msg) {
                showToast(context, msg);
            }

            @Override
            public void onList(List result) {
                view.onStringsRequested();
            }
        });

    }

    public boolean isLoaded() {
        return loaded;
    }
}
