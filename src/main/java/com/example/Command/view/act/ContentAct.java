/*
 * Shows the parameter rows of one command, lets the user edit them, sends the command and then
 * polls for the device's answer. initListeners builds the rows from CommandContentEnum. A row
 * click either toggles a checkbox value in selectedValues or opens an editor activity. Edited rows
 * come back through the Rec broadcast receiver, which writes the value into the matching row and
 * adds or drops dependent rows. onRefresh gathers the rows into a SendCommandEntity and sends it;
 * on SEND_OK, timeoutHandler and sendEntity query the result every three seconds, at most three
 * times, and onDestroy releases the receiver and any pending retry.
 */
package com.example.Command.view.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.example.Command.CommandContentEnum;
import com.example.Command.DLBaseAct;
import com.example.Command.ItemCommandEnum;
import com.example.Command.R;
import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;
import com.example.Command.network.CommandResultLoader;
import com.example.Command.network.CommandSender;
import com.example.Command.entity.SendCommandEntity;
import com.example.Command.presenter.CommandListPresenter;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.view.ValueCallback;
import com.example.Command.view.adapter.CommandContentAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Description: 显示具体的指令</p>
 */
public class ContentAct extends DLBaseAct implements View.OnClickListener,ValueCallback {

    /**
     * 具体指令列表listView
     */
    private ListView contentList;
    /**
     * 指令Adapter
     */
    private CommandContentAdapter contentAdapter;
    /**
     * 提示信息
     */
    private TextView tipView;
    /**
     * 指令
     */
    private Command command;
    /**
     * 指令接收器
     */
    private Rec receiver;
    /**
     * 当前页面的presenter
     */
    private CommandListPresenter presenter;
    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * 指令
     */
    private CommandContentEnum commandContentEnum;
    /**
     * 选中的多选项
     */
    private HashMap<Integer, String> selectedValues = new HashMap<Integer, String>();
    /**
     * 用户号码
     */
    private String userAccount = "";



    /**
     * Receives a row edited elsewhere and matches it to the adapter's row by id, copying both the
     * shown value and the real value. It also keeps two dependent rows in step: the send-time row
     * with id -1 at index 2, tied to row id 1, and row id 70 at the end of the list, tied to row
     * id 69.
     */
    public class Rec extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            CommandContent content = intent.getParcelableExtra("commandContent");
            // A broadcast without the extra changes nothing.
            if (content != null){
                List<CommandContent> commandContents = contentAdapter.getContents();
                for (CommandContent c : commandContents){
                    if (c.getId() == content.getId()){
                        c.setValue(content.getValue());
                        c.setRealValue(content.getRealValue());
                        // Only the first row with a matching id is updated.
                        break;
                    }
                }

                // With more than two rows, index 2 may already hold the send-time row. It is
                // inserted when row 1 gets real value "0" and removed when row 1 gets "1", each
                // only if index 2 is not already in that state, so repeated broadcasts never add a
                // second copy.
                if(commandContents.size() > 2){
                    if(content.getId() == 1 && content.getRealValue().equals("0")){
                        if(commandContents.get(2).getId() != -1){
                            commandContents.add(2, commandContentEnum.getSendTimeCommandConten(-1));
                        }
                    }else if(content.getId() == 1 && content.getRealValue().equals("1")){
                        if(commandContents.get(2).getId() == -1){
                            commandContents.remove(2);
                        }
                    }
                }else if(commandContents.size() == 2){
                    // With exactly two rows, index 2 is the end of the list, so the send-time row
                    // is appended there; with fewer than two rows no send-time row is added.
                    if(content.getId() == 1 && content.getRealValue().equals("0")){
                        commandContents.add(2, commandContentEnum.getSendTimeCommandConten(-1));
                    }
                }

                // Row 69 decides whether row 70 is last: AQ01 or AQ03 appends it, AQ02 or AQ04
                // removes it, and the check on the last id keeps either step from repeating. Any
                // other value leaves the list unchanged.
                if(content.getId() == 69){
                    if((content.getRealValue().equals("AQ02")
                            || content.getRealValue().equals("AQ04"))
                            && commandContents.get(commandContents.size() - 1).getId() == 70){
                        commandContents.remove(commandContents.size() - 1);
                    }else if((content.getRealValue().equals("AQ01")
                            || content.getRealValue().equals("AQ03"))
                            && commandContents.get(commandContents.size() - 1).getId() != 70){
                        commandContents.add(commandContents.size(), commandContentEnum.getSendTimeCommandConten(70));
                    }
                }

                // The edited list is passed back so the adapter shows the inserted or removed
                // rows.
                contentAdapter.replaceContents(commandContents);
            }
        }
    }
    /**
     * Builds the command from the current rows and sends it. Rows with id 0 and 1 add no
     * parameter. The row with valueType 1 gives the password, row -1 gives the send time, and
     * every other row gives one URL-encoded parameter in row order. An empty password or an empty
     * checkbox selection shows a toast and sends nothing.
     */
    @Override
    public void onRefresh(int selectedPosition) {
        userAccount = userInfo.macid;
        // Each send restarts the attempt count used by the result polling in sendEntity.
        retryCount = 0;
        List<CommandContent> commands = contentAdapter.getContents();
        String params = "";
        List<String> codeParams = new ArrayList<String>();

        int commandsSize = commands.size();
        String pwd = "";
        String sendTime = "";
        boolean addParams = false;
        for (int i = 0; i < commandsSize; i++){
            CommandContent cc = commands.get(i);
            if(cc.getId() !=0 && cc.getId() !=1){
                if(cc.getValueType() == 1){
                    pwd = cc.getRealValue();
                    if(pwd == null || pwd.length() == 0){
                        ToastUtils.show(this.context, getString(R.string.str_input_pwd));
                        return;
                    }
                }else if(cc.getId() == -1){
                    sendTime = cc.getRealValue();
                }else{
                    if(cc.getViewType().equals("checkbox")){
                        // Checkbox choices are kept in selectedValues, keyed by row id, not in the
                        // rows themselves.
                        if(selectedValues.size() == 0){
                            ToastUtils.show(this.context, getString(R.string.str_params_can_not_empty));
                            return;
                        }
                        // All checkbox rows share one selection map, so its values are added only
                        // once, at the position of the first checkbox row, however many checkbox
                        // rows there are.
                        if(!addParams){
                            List<String> checkedParams = new ArrayList<String>();
                            Iterator iterator = selectedValues.values().iterator();
                            while (iterator.hasNext()){
                                String s = (String)iterator.next();
                                checkedParams.add(encodeParam(s));
                            }
                            // HashMap iteration order is undefined, so sorting gives a fixed
                            // order. The sort covers only the checkbox values.
                            Collections.sort(checkedParams);
                            codeParams.addAll(checkedParams);

                            addParams = true;
                        }
                    }else{
                        String param = cc.getRealValue();
                        // A null or empty value becomes an empty string, so the parameter still
                        // keeps its place in the list.
                        if(TextUtils.isEmpty(param)){
                            param = "";
                        }
                        codeParams.add(encodeParam(param));
                    }
                }
            }
        }
        // Joins the parameters with commas and drops the trailing comma; for example a and b give
        // "a,b," and then "a,b". Each value was URL-encoded, so a comma inside a value is already
        // %2C and cannot be read as a separator. With no parameters, params stays empty.
        if(codeParams.size() > 0){
            Iterator iter = codeParams.iterator();
            while (iter.hasNext()) {
                String paramStr = (String)iter.next();
                params += paramStr + ",";
            }
            int length = params.length();
            params = params.subSequence(0, length - 1).toString();
        }
        // userAccount is the device id from userInfo.macid, read again on each send.
        SendCommandEntity ce = new SendCommandEntity(userAccount, command.getCommandAction(), params, pwd, sendTime);
        CommandSender.send(this.context, ce, new DataCallback.DataCallbackAdapter(){
            @Override
            public void onList(List list) {
                SendCommandEntity entity = (SendCommandEntity)list.get(0);
                String status = entity.getReturnMsg();
                // Only SEND_OK starts result polling, whose first query runs 3000 ms later through
                // timeoutHandler. Every other listed status only shows its message, and an
                // unlisted status shows nothing.
                if(status.equals("SEND_OK")){
                    Message m = new Message();
                    m.obj = entity;
                    m.what = 2;
                    timeoutHandler.sendMessageDelayed(m , 3000);
                    ToastUtils.show(context, getString(R.string.str_send_ok));
                }else if(status.equals("Fail")){
                    ToastUtils.show(context, getString(R.string.str_com_send_fail));
                }else if(status.equals("PWD_ERROR")){
                    ToastUtils.show(context, getString(R.string.str_pwd_error));
                }else if(status.equals("Cmd_ExceedLength")){
                    ToastUtils.show(context, getString(R.string.str_too_much_instruction_to_be_sent));
                }else if(status.equals("DeviceNot")){
                    ToastUtils.show(context, getString(R.string.str_devicenot));
                }else if(status.equals("Nonsupport")){
                    ToastUtils.show(context, getString(R.string.str_nonsupport));
                }else if(status.equals("USER_LEAVE")){
                    ToastUtils.show(context, getString(R.string.str_user_leave));
                }
            }

            @Override
            public void onError(NetworkReasonEnums reason, String reasonStr) {
                // A network failure only shows the reason and is not retried.
                ToastUtils.show(context, reasonStr);
            }
        });
    }

    /**
     * Inflates the layout, reads the Command passed under the "command" extra and the current
     * user, and registers the receiver that brings edited rows back. That receiver uses
     * commandContentEnum, which is created in initListeners.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.command_super_layout);
        command = getIntent().getExtras().getParcelable("command");
        userInfo = AppInfoHelper.getInstance().getUserInfo();
        registerReceiver(context);
    }

    /**
     * Counts result queries since the last send; sendEntity stops after the third.
     */
    int retryCount = 0;
    /**
     * A message with what 2 carries the SendCommandEntity to query again; each delivery counts one
     * attempt and calls sendEntity. The Handler is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 2:
                    retryCount ++;
                    SendCommandEntity oldCe = (SendCommandEntity)msg.obj;
                    sendEntity(oldCe);
                    break;
            }
        }
    };

    /**
     * 查询指令结果，设备未响应时3秒后重试
     */
    public void sendEntity(final SendCommandEntity ce) {
        // When the device has answered, pending retries are removed and a dialog shows the answer
        // text, if any. Otherwise another query is scheduled 3000 ms later until retryCount
        // reaches 3: after SEND_OK the handler runs queries 1, 2 and 3, and a third unanswered
        // reply shows the query-failed toast. A network error shows its reason and schedules
        // nothing, which ends the polling.
        CommandResultLoader.loadCommandResults(this.context,ce, new DataCallback.DataCallbackAdapter(){
            @Override
            public void onList(List list) {

                SendCommandEntity entity = (SendCommandEntity)list.get(0);
                if(entity.isStatus()){
                    timeoutHandler.removeMessages(2);
                    String msg = "";
                    msg = getString(R.string.cmd_the_device_has_been_responding);
                    String responseMsg = entity.getResponseMsg();
                    if (!TextUtils.isEmpty(responseMsg)){
                        msg += "\n"+getString(R.string.cmd_responding) + responseMsg;
                    }

                    showResultDialog(context,msg);
                }else{
                    if(retryCount == 3){
                        timeoutHandler.removeMessages(2);
                        ToastUtils.show(context, getString(R.string.str_query_failed));
                    }else{
                        Message m = new Message();
                        m.obj = ce;
                        m.what = 2;
                        timeoutHandler.sendMessageDelayed(m , 3000);
                    }
                }
            }

            @Override
            public void onError(NetworkReasonEnums reason, String reasonStr) {
                ToastUtils.show(context, reasonStr);
            }
        });
    }

    /**
     * 显示设备响应指令的结果
     */
    public void showResultDialog(Context context, String message) {
        // Not cancelable, so only the confirm button closes it.
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setTitle(context.getString(R.string.xn_tishi))
                .setMessage(message)
                .setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            }).create().show();
    }

    /**
     * URL-encodes a parameter as UTF-8, so for example a space becomes + and a comma becomes %2C.
     * If encoding throws, the raw value is returned and the send still goes ahead.
     */
    public String encodeParam(String param){
        try{
            return URLEncoder.encode(param,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return param;
        } catch (Throwable e) {
            return param;
        }
    }

    /**
     * 注册指令广播接收器
     */
    public void registerReceiver(Context context) {
        // 定义广播接收器
        receiver = new Rec();
        // 定义意图过滤器
        IntentFilter filter = new IntentFilter();
        // The action is the same string as the extra key the receiver reads and the key under
        // which row clicks hand the row to editor activities.
        filter.addAction("commandContent");
        // 注册广播接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the call takes an export flag; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps from reaching this receiver.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void initListeners() {
        // Created here, so rows, and the dependent rows the receiver adds, can only be built after
        // this method has run.
        commandContentEnum = new CommandContentEnum(this.getResources(), context);

        TextView title = setTitleText(command.getCommandNameRes());
        initCarNumButton().setText(R.string.str_send);

        // Stretches the title between the back button and the car-number button and centres its
        // text, so a long command name overlaps neither button.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setGravity(Gravity.CENTER);
        newParams.addRule(RelativeLayout.RIGHT_OF, com.calrolix.dynamicload.R.id.btn_back_title1);
        newParams.addRule(RelativeLayout.LEFT_OF, com.calrolix.dynamicload.R.id.tv_car_num);
        newParams.addRule(RelativeLayout.CENTER_VERTICAL);

        title.setLayoutParams(newParams);

        contentList = (ListView)findViewById(R.id.lv_command_content_list);
        ViewStub vs = new ViewStub(ContentAct.this);
        contentList.addFooterView(vs);
        tipView = (TextView)findViewById(R.id.tv_command_tip);

        String tip = command.getTip();
        if(TextUtils.isEmpty(tip)){
            tipView.setText("");
        }else{
            tipView.setText(tip);
        }

        String pwd = userInfo.password;

        contentAdapter = new CommandContentAdapter(context, pwd);
        contentList.setAdapter(contentAdapter);
        // The first rows use an empty library name; accept rebuilds them when a library name
        // arrives.
        contentAdapter.setContents(commandContentEnum.getCommandContents(command, "", selectedValues));
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommandContent cc = (CommandContent) contentAdapter.getItem(position);
                // Row 0 takes no input.
                if (cc.getId() == 0) {
                    return;
                } else {
                    Intent intent = null;
                    // Id and view type choose the editor: the send-time row, row 84, and time and
                    // date rows use TimeAct; row 1 and radio rows use SentTypeAct; checkbox rows
                    // toggle in place; every other row goes to SetValue.
                    if (cc.getId() == -1 // 发送时间
                            || cc.getId() == 84
                            || cc.getViewType().equals("time")
                            || cc.getViewType().equals("date")) {
                        intent = new Intent(context, TimeAct.class);
                    } else if (cc.getId() == 1
                            || cc.getViewType().equals("radio")) {// 发送方式
                        intent = new Intent(context, SentTypeAct.class);
                    }else if(cc.getViewType().equals("checkbox")){
                        // Clicking a checked row unchecks it. The stored value is the row's real
                        // value, which onRefresh sends.
                        if (selectedValues.containsKey(cc.getId())){
                            selectedValues.remove(cc.getId()); // 选中不选中
                        }else{
                            selectedValues.put(cc.getId(), cc.getRealValue());
                        }
                        contentAdapter.setCheckedItems(selectedValues);
                        return;
                    } else {
                        intent = new Intent(context, SetValue.class);
                    }

                    // itemCommands is rebuilt for every clicked row.
                    itemCommands = new ItemCommandEnum(getResources(), ContentAct.this).getCommandContent(cc);

                    // The row goes out under the same key that Rec reads from incoming broadcasts.
                    intent.putExtra("commandContent", cc);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDataReady() {
        // The presenter is given this page, which implements ValueCallback.accept; commands are
        // loaded only when AppInfoHelper.enableLog is set.
        presenter = new CommandListPresenter(context, this);
        if(AppInfoHelper.enableLog){
            presenter.loadCommands(command.getCommandAction());
        }
    }

    @Override
    public <T> void accept(T libraryBean) {
        // The value is cast to a String library name. The rows are rebuilt for it, and the
        // checkbox selection, which outlives the rebuild, is applied again.
        String libraryName = (String)libraryBean;
        contentAdapter.setContents(commandContentEnum.getCommandContents(command, libraryName, selectedValues));
        contentAdapter.setCheckedItems(selectedValues);
    }


    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is static and would outlive this page. Nulling it releases it until the next
        // row click rebuilds it.
        if(itemCommands != null){
            itemCommands.clear();
            itemCommands = null;
        }
        // Unregistering the receiver and dropping message 2 keep a late broadcast or a scheduled
        // result query from reaching the destroyed page.
        context.unregisterReceiver(receiver);
        timeoutHandler.removeMessages(2);
    }

    /**
     * 选中项对应的指令值列表
     */
    public static List<ValueCommand> itemCommands = new ArrayList<ValueCommand>();

}
