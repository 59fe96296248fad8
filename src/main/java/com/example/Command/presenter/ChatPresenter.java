/*
 * Drives a chat-style screen for the current user's device. It loads received records from the
 * server, merges them into a local cache, and sends commands whose outcome is stored as an
 * outgoing record. The constructor resolves the user from AppInfoHelper and opens a
 * RecordQueryBuilder DAO keyed by userId plus macid. loadMessages and the sendCommand callback
 * both read and write that cache. Results reach the GenericListener view through onItems for lists
 * and onItem for one new record, and errors appear as toasts through the inherited showMessage.
 */
package com.example.Command.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.Command.entity.MultimediaRecord;
import com.example.Command.entity.SendCommandEntity;
import com.example.Command.listener.Wrapper;
import com.example.Command.network.CommandSender;
import com.example.Command.network.MultimediaRecordLoader;
import com.example.Command.query.RecordQueryBuilder;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.view.GenericListener;
import com.galdeno.dao.factory.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter extends BaseToastPresenter implements Wrapper {

    private Wrapper listener;
    private final Context context;
    private final GenericListener view;
    private UserInfo userInfo;
    /**
     * Stays null when there is no user or the userId is empty, and loadMessages then does nothing.
     * The table key joins userId and macid, e.g. "u1" + "m9" gives "u1m9".
     */
    private RecordQueryBuilder recordCache;

    public ChatPresenter(Context context, GenericListener view) {
        this.context = context;
        this.view = view;
        // The presenter registers itself as its own Wrapper listener.
        setListener(this);

        userInfo = AppInfoHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.userId)) {
            return;
        }
        
        String macid = userInfo.macid;
        DaoFactory daoFactory = DaoFactory.getInstance(context);

        String userId = userInfo.userId;
        //获取缓存对象
        recordCache = daoFactory.getDao(RecordQueryBuilder.class, MultimediaRecord.class, userId + macid);
    }

    @Override
    public void setListener(Wrapper listener) {
        this.listener = listener;
    }

    public void loadMessages() {
        if (userInfo == null || recordCache == null) {
            return;
        }
        String macid = userInfo.macid;

        final List<MultimediaRecord> messages = new ArrayList<MultimediaRecord>();
        // Selects the newest record whose IsUser column is "false", ordered by Addtime descending
        // and limited to one row.
        String keys[] = new String[]{"IsUser"};
        String values[] = new String[]{"false"};
        messages.addAll(recordCache.queryByColumns(new MultimediaRecord(),
                keys, values,
                null, "Addtime desc", "1"));

        // lastTime stays 0 when the cache holds no such record, so the loader is asked from time
        // 0. Otherwise that record's Addtime is passed as a string.
        long lastTime = 0;
        if (messages.size() > 0) {
            lastTime = messages.get(0).getAddtime();
        }
        MultimediaRecordLoader.loadMultimediaRecords(context, userInfo.userId, macid, "" + lastTime,
                new DataCallback.DataCallbackAdapter() {
                    @Override
                    public void onList(List data) {
                        // The view first gets the raw server batch, then the cache's newest 20
                        // rows replace it below.
                        view.onItems(data);
                        if (data != null && data.size() > 0) {
                            for (MultimediaRecord record : (List<MultimediaRecord>) data) {
                                // Fetched records go through insertIfAbsent, unlike the plain
                                // insert used for sent commands.
                                recordCache.insertIfAbsent(record);
                            }
                        }

                        messages.clear();
                        messages.addAll(recordCache.queryByColumns(new MultimediaRecord(),
                                null, null,
                                null, "Addtime desc", "20"));
                        view.onItems(messages);
                    }

                    @Override
                    public void onError(NetworkReasonEnums reason, String error) {
                        // On a network error the view still receives the newest 20 cached records,
                        // so earlier history stays visible.
                        showMessage(context, error);
                        messages.clear();
                        messages.addAll(recordCache.queryByColumns(new MultimediaRecord(),
                                null, null,
                                null, "Addtime desc", "20"));
                        view.onItems(messages);
                    }
                });
    }

    /**
     * Unlike loadMessages, this method rereads the user from AppInfoHelper on every call.
     */
    public void sendCommand(final String cmd, String pwd) {
        AppInfoHelper appInfoHelper = AppInfoHelper.getInstance();
        final UserInfo info = appInfoHelper.getUserInfo();
        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.userId)) {
            return;
        }

        String macid = info.macid;

        // Carries the device id, command and password. The last two constructor arguments are
        // empty strings.
        final SendCommandEntity entity = (new SendCommandEntity(macid, cmd, pwd, "", ""));
        CommandSender.send(context, entity, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onList(List data) {
                SendCommandEntity entity = (SendCommandEntity) data.get(0);
                String returnMsg = entity.getReturnMsg();
                String content = "";
                // Maps the server's return code to a resource-name string that becomes the record
                // content, e.g. "SEND_OK" becomes "res_sound_pick_up_is_sent_successfully". Any
                // code not listed leaves the content empty.
                if (returnMsg.equals("Nonsupport")) {
                    content = "str_nonsupport";
                } else if (returnMsg.equals("SEND_OK")) {
                    content = "res_sound_pick_up_is_sent_successfully";
                } else if (returnMsg.equals("USER_LEAVE")) {
                    content = "str_user_leave";
                } else if (returnMsg.equals("Fail")) {
                    content = "str_com_send_fail";
                } else if (returnMsg.equals("DeviceNot")) {
                    content = "str_devicenot";
                } else if (returnMsg.equals("PWD_ERROR")) {
                    content = "str_pwd_error";
                } else if (returnMsg.equals("Cmd_ExceedLength")) {
                    content = "str_too_much_instruction_to_be_sent";
                }
                // The id and Addtime both come from the current clock. setUser(true) marks the
                // record as sent from this side, so the IsUser "false" query in loadMessages does
                // not pick it.
                MultimediaRecord record = new MultimediaRecord();
                record.setId("" + System.currentTimeMillis());
                record.setUserId(info.userId);
                record.setContent(content);
                record.setInfoType("1");
                record.setUser(true);
                record.setAddtime(System.currentTimeMillis());
                // The record is stored before the view is notified, so the next 20-row cache query
                // includes it.
                recordCache.insert(record);
                view.onItem(record);
            }

            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                showMessage(context,error);
            }
        });
    }
}
