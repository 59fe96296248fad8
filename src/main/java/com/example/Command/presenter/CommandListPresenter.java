/*
 * Fetches earlier parameters for one command on the current device and hands the first result to a
 * ValueCallback. Like the history presenter, it stores the user in the static UserHolder.userInfo
 * and falls back to an all-empty UserInfo. This lets loadCommands read UserHolder.userInfo.macid
 * without checking the user for null.
 */
package com.example.Command.presenter;

import android.content.Context;
import android.widget.Toast;

import com.calrolix.dynamicload.UserHolder;
import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.Command.network.BeforeParamLoader;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.view.ValueCallback;

import java.util.List;

public class CommandListPresenter extends BaseToastPresenter {
    private final Context context;
    private final ValueCallback view;

    public CommandListPresenter(Context context, ValueCallback view) {
        this.context = context;
        this.view = view;
        UserHolder.userInfo = AppInfoHelper.getInstance().getUserInfo();
        if (UserHolder.userInfo == null) {
            UserHolder.userInfo = new UserInfo("", "", "", "", "");
        }
    }

    public void loadCommands(final String command) {
        String macid = UserHolder.userInfo.macid;
        BeforeParamLoader.loadBeforeParam(context, macid, command, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                // Errors are shown through Toast directly, not through the inherited handler-based
                // showMessage.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onList(List data) {
                if (data == null || data.size() <= 0) {
                    return;
                }
                // Only the first item reaches the view. A null or empty list is ignored without
                // any message.
                view.accept(data.get(0));
            }
        });
    }
}
