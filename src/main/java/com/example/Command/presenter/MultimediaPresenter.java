/*
 * Loads one day's multimedia history for the current user's device and passes it to a
 * ListCallback. loadRecords asks VoiceHistoryLoader for records from a given time. It keeps only
 * records whose Addtime falls on the same day as the requested time, as judged by DateUtils2. The
 * user is read once in the constructor, so a missing user or an empty userId makes every later
 * call return without a request.
 */
package com.example.Command.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.timepicker.common.DateUtils2;
import com.example.Command.entity.MultimediaRecord;
import com.example.Command.listener.Wrapper;
import com.example.Command.network.VoiceHistoryLoader;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.view.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class MultimediaPresenter extends BaseToastPresenter implements Wrapper {
    /**
     * The field is static, so it holds whichever instance last called setListener, across all
     * instances.
     */
    private static Wrapper listener;
    private final Context context;
    private final ListCallback view;
    private UserInfo userInfo;
    /**
     * Holds the time of the last call made with isLoad true. It is updated before the user checks,
     * even when no request follows.
     */
    private long lastQueryTime = 0;

    public MultimediaPresenter(Context context, ListCallback view) {
        this.context = context;
        this.view = view;
        setListener(this);

        userInfo = AppInfoHelper.getInstance().getUserInfo();
    }

    @Override
    public void setListener(Wrapper listener) {
        this.listener = listener;
    }

    public void loadRecords(long time, boolean isLoad) {
        final long queryTime = time;
        if (isLoad) {
            lastQueryTime = time;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.userId)) {
            return;
        }
        String macid = userInfo.macid;
        VoiceHistoryLoader.loadVoiceHistory(context, userInfo.userId, macid,
                "" + queryTime, isLoad, new DataCallback.DataCallbackAdapter() {
                    @Override
                    public void onList(List data) {
                        if (data == null) {
                            return;
                        }
                        List<MultimediaRecord> result = new ArrayList<MultimediaRecord>();
                        for (MultimediaRecord record : (List<MultimediaRecord>) data) {
                            // For example, a query at 09:00 keeps a record from 23:30 on the same
                            // day but drops one from 00:10 on the next day.
                            if (DateUtils2.getInstance().isSameDay(queryTime, record.getAddtime())) {
                                result.add(record);
                            }
                        }
                        view.onListReceived(result);
                    }

                    @Override
                    public void onError(NetworkReasonEnums reason, String error) {
                        showMessage(context, error);
                    }
                });
    }
}
