/*
 * Loads the list of sent commands for the current device and pushes it to a ListUpdateListener.
 * The constructor puts the user into the shared static UserHolder.userInfo and substitutes an
 * all-empty UserInfo when none exists. It then calls loadList(true) at once.
 */
package com.example.Command.presenter;

import android.content.Context;

import com.calrolix.dynamicload.UserHolder;
import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.Command.network.SendCmdListLoader;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.view.ListUpdateListener;

import java.util.List;

public class CommandHistoryPresenter extends BaseToastPresenter {

    private final Context context;
    private final ListUpdateListener view;

    public CommandHistoryPresenter(Context context, ListUpdateListener view) {
        this.context = context;
        this.view = view;
        UserHolder.userInfo = AppInfoHelper.getInstance().getUserInfo();
        if (UserHolder.userInfo == null) {
            UserHolder.userInfo = new UserInfo("", "", "", "", "");
        }

        loadList(true);
    }

    public void loadList(boolean isForce) {
        String macid = UserHolder.userInfo.macid;
        // The loader's flag is the inverse of isForce, so loadList(true) passes false. A null or
        // empty result leaves the view untouched. An error shows a toast and clears the view.
        SendCmdListLoader.loadSendCmdList(this.context,macid, !isForce, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onList(List list) {
                if (list == null || list.size() <= 0) {
                    return;
                }
                view.onListChanged(list);
            }

            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                showMessage(context,error);
                view.onCleared();
            }
        });
    }
}
