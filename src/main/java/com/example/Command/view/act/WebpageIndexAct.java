/*
 * Shows the command list for the current user and opens the page for the chosen command. initData
 * sets up the list, adapter, CommandEnum and UpdatePresenter. When onResult is called, the command
 * database and DynamicResources are reset, and loadCommands has CommandEnum build commands from
 * the JSON tree, which is fetched once and then reused. Built commands reach the adapter through
 * showCommands on the UI thread, and onDestroy releases the same shared database and resources.
 */
package com.example.Command.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.Command.CommandEnum;
import com.example.Command.CommandView;
import com.example.Command.DLBaseAct;
import com.example.Command.R;
import com.example.Command.bean.Command;
import com.example.Command.database.CommandDatabase;
import com.example.Command.entity.JsonTreeByUserType;
import com.example.Command.network.JsonTreeLoader;
import com.example.Command.presenter.UpdatePresenter;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.util.DynamicResources;
import com.example.Command.view.BoolCallback;
import com.example.Command.view.adapter.CommandListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * <p>Description: 车辆指令页面</p>
 */
public class WebpageIndexAct extends DLBaseAct implements CommandView, BoolCallback {

    /**
     * 指令列表
     */
    private ListView commandList;
    /**
     * 指令适配器
     */
    private CommandListAdapter commandAdapter;

    /**
     * 用户数据
     */
    private UserInfo userInfo;
    /**
     * 各种指令
     */
    private CommandEnum commandEnum;
    /**
     * 指令呈现的presenter
     */
    private UpdatePresenter presenter;
    /**
     * 加载到的json树
     */
    private List<JsonTreeByUserType> commands = new ArrayList<JsonTreeByUserType>();
    /**
     * 加载指令
     */
    private void loadCommands() {
        // A tree loaded earlier is reused. Only an empty cache fetches the tree again, by the
        // device's product type, and commands are then built with the user code.
        final String userId = userInfo.productType;
        final String userCode = userInfo.userCode;
        if(commands.size() > 0){
            commandEnum.getCommands(commands, userCode);
        }else{
            JsonTreeLoader.loadJsonTree(context,userId,new DataCallback.DataCallbackAdapter(){

                // A failed fetch leaves the cache empty, so the next call fetches again.
                @Override
                public void onError(NetworkReasonEnums reason, String reasonStr) {
                }

                @Override
                public void onList(List list) {
                    // Replaces the cache with the loaded tree before building, so a later call
                    // reuses it.
                    commands.clear();
                    commands.addAll(list);
                    commandEnum.getCommands(commands, userCode);
                }
            });
        }
    }

    @Override
    public <T> void showCommands(final List<T> commands) {
        // The list is set on the UI thread because the commands may be delivered from a loader
        // callback on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commandAdapter.setCommands((List) commands);
            }
        });
    }


    @Override
    public void onResult(boolean data) {
        // Without commandEnum nothing can be rebuilt, so the call is ignored.
        if (commandEnum == null){
            return;
        }

        // The database is closed and the dynamic strings reset before the commands are cleared and
        // reloaded, so the rebuilt list and the translated title are built after the reset.
        CommandDatabase.getInstance().close();
        DynamicResources.getInstance().reset();

        commandEnum.clearCmds();
        this.loadCommands();
        setTitleText(DynamicResources.getInstance().getTranslatedString(context,"str_send_com_title"));
        // The send-record button is relabelled only when AppInfoHelper.enableLog is set.
        if(AppInfoHelper.enableLog){
            initCarNumButton().setText(DynamicResources.getInstance().getTranslatedString(context, "send_record"));
        }
    }

    @Override
    public void onRefresh(int selectedPosition) {
        // Opens the list of sent records.
        launchActivity(context, SendRecordAct.class, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.main_command);
        commandList = (ListView) findViewById(R.id.lv_command_list);
        commandAdapter = new CommandListAdapter(context);
        userInfo = AppInfoHelper.getInstance().getUserInfo();

        // A blank user keeps loadCommands from reading fields of a null user.
        if (userInfo == null){
            userInfo = new UserInfo("","","","","");
        }

        commandList.setAdapter(commandAdapter);

        commandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Command command = (Command) commandAdapter.getItem(position);
                Intent intent = null;
                // Commands 162 and 223 open SendVoiceAct; all others open ContentAct, which reads
                // the command from the same "command" extra.
                if (command.getCommandId() == 162 || command.getCommandId() == 223){
                    intent = new Intent(context, SendVoiceAct.class);
                }else{
                    intent = new Intent(context, ContentAct.class);
                }
                intent.putExtra("command", command);
                startActivity(intent);
            }

        });


        // CommandEnum receives this page as its CommandView, the interface that declares
        // showCommands.
        commandEnum = new CommandEnum(this.getResources(), this.context, this, "");
        presenter = new UpdatePresenter(this,this.context);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onDataReady() {
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, in the same order that onResult uses.
        CommandDatabase.getInstance().close();
        DynamicResources.getInstance().reset();
        commandEnum.clearCmds();
        super.onDestroy();
    }
}
