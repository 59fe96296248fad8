/*
 * Builds the editable fields of one command for display. getCommandContents loads that command's
 * contents from CommandDatabase, copies each row and fills it from a comma-separated parameter
 * string: plain values get a display name looked up from the database, and checkbox selections go
 * into a map the caller supplies. The loaded list is kept in commandContents, and
 * getSendTimeCommandConten reads that same list, so it sees whatever the last getCommandContents
 * call loaded and nothing before the first call.
 */
package com.example.Command;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;
import com.example.Command.database.CommandDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommandContentEnum extends BaseCommand{
    /**
     * Replaced on each getCommandContents call, empty until then, and emptied by clearCmds.
     */
    List<CommandContent> commandContents = new ArrayList<>();


    public CommandContentEnum(Resources res, Context context) {
        super(context);
        try {
            // The list was just created empty, so this check never returns early and the
            // constructor loads nothing.
            if (commandContents.size() > 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCmds() {
        commandContents.clear();
    }

    /**
     * 确定命令的内容(包括问号)
     */
    public List<CommandContent> getCommandContents(Command command, String param, HashMap<Integer, String> checkboxMap) {
        int commandId = command.getCommandId();
        // Overwrites the shared field, which getSendTimeCommandConten later reads.
        commandContents = CommandDatabase.getInstance().queryCommandContents("commandId", commandId);
        List<CommandContent> cmdContents = new ArrayList<>();
        try {
            String commandAction = command.getCommandAction();

            List<String> params = new ArrayList<>();
            // Splits on commas, so "5,1" gives ["5","1"]. Without a comma the whole string is one
            // entry, even when it is empty. A null param throws here, and the catch below then
            // yields an empty result.
            if (param.contains(",")){
                params.addAll(Arrays.asList(param.split(",")));
            }else {
                params.add(param);
            }
            CommandDatabase commandDatabase = CommandDatabase.getInstance();
            for (CommandContent commandContent : commandContents) {
                // Works on a copy, so the rows held in commandContents keep their stored value and
                // realValue.
                CommandContent cc = new CommandContent();
                int ccId = commandContent.getId();
                cc.setId(ccId);
                cc.setCommandId(commandContent.getCommandId());
                cc.setNameResKey(commandContent.getNameResKey());
                cc.setValue(commandContent.getValue());
                cc.setValueType(commandContent.getValueType());
                cc.setViewType(commandContent.getViewType());
                cc.setRemarks(commandContent.getRemarks());

                cc.setRealValue(commandContent.getRealValue());
                //跳过不属于本命令的内容
                if (commandId != cc.getCommandId() && cc.getCommandId() != -1 ){
                    continue;
                }
                // Rows with commandId -1 or -2 are never filled from params and keep their stored
                // values; no row is filled when param is empty.
                if (!TextUtils.isEmpty(param) && cc.getCommandId() != -1 && cc.getCommandId() != -2){
                    // For VIDEO and PICTURE actions the params are not applied to any row.
                    if (!commandAction.equals("VIDEO")&&!commandAction.equals("PICTURE")){
                        // Params are consumed front to back, one per filled non-checkbox row, so
                        // row order must match param order. Once the params run out, later rows
                        // keep their stored values.
                        if (params.size()>0){
                            // A checkbox row is marked when any remaining param equals its
                            // realValue. The map then gets the row id mapped to the first param,
                            // and the first occurrence of that first param is removed. For
                            // example, params ["a","b"] with realValue "b" store ccId to "a" and
                            // leave ["b"].
                            if (cc.getViewType().equals("checkbox")){   //  选择类型

                                //第几个选择框选中
                                String index = params.get(0);
                                //选择框对应的值
                                if (params.contains(cc.getRealValue())){
                                    checkboxMap.put(ccId, index);
                                    params.remove(index);
                                }

                            }else{
                                // For example, param "30" with a matching ValueCommand shows that
                                // entry's name key but keeps "30" as realValue; with no match,
                                // both are "30".
                                String value = params.get(0);
                                //在数据库中找到对应的值
                                ValueCommand vc = commandDatabase.queryValueCommand(ccId, value);

                                cc.setValue(vc !=null ? vc.getNameResKey() : value);

                                cc.setRealValue(value);
                                params.remove(0);
                            }


                        }
                    }

                }
                // Every row that passed the commandId check is added, whether or not it was
                // filled.
                cmdContents.add(cc);
            }
        } catch (Exception e) {
            // An exception ends the loop, and the rows built so far are returned.
            e.printStackTrace();
        }
        return cmdContents;
    }


    /**
     * 确定发送设备时间的内容 当前时间为-1
     */
    public CommandContent getSendTimeCommandConten(int chooseType) {
        // For each loaded row a copy is built; when chooseType is -1, every copy gets the current
        // time formatted as yyyy/MM/dd HH:mm:ss for display and epoch milliseconds as realValue.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        CommandContent cc = null;
        for (CommandContent commandContent : commandContents) {
            cc = new CommandContent();
            cc.setId(commandContent.getId());
            cc.setCommandId(commandContent.getCommandId());
            cc.setNameResKey(commandContent.getNameResKey());

            cc.setValueType(commandContent.getValueType());
            cc.setViewType(commandContent.getViewType());
            cc.setRemarks(commandContent.getRemarks());

            String realValue;
            if (chooseType == -1) {// 时间类型为当前时间
                // The clock is read twice, so the displayed time and realValue can differ by a few
                // milliseconds.
                cc.setValue(sdf.format(System.currentTimeMillis()));
                realValue = System.currentTimeMillis() + "";
            } else {
                cc.setValue(commandContent.getValue());
                realValue = commandContent.getRealValue();
            }
            cc.setRealValue(realValue);
            if (chooseType == cc.getId()) {
                return cc;
            }
        }
        // Reached when no row's id equals chooseType: the copy of the last row is returned, or
        // null when the list is empty.
        return cc;
    }


}
