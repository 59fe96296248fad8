/*
 * Offers the selectable values for a command field. The constructor loads every ValueCommand from
 * CommandDatabase into valueCommands, and getCommandContent filters that cache by the field's id
 * and marks the option that matches the field's current value. clearCmds empties the cache, and
 * since only the constructor loads it, later calls then return nothing.
 */
package com.example.Command;

import android.content.Context;
import android.content.res.Resources;

import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;
import com.example.Command.database.CommandDatabase;

import java.util.ArrayList;
import java.util.List;

public class ItemCommandEnum extends BaseCommand{
    List<ValueCommand> valueCommands = new ArrayList<>();

    public ItemCommandEnum(Resources res, Context context) {
        super(context);
        try {
            // The list is always empty at this point, so the constructor always loads.
            if (valueCommands.size() > 0){
                return;
            }
            valueCommands = CommandDatabase.getInstance().queryAllValueCommands();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCmds() {
        valueCommands.clear();
    }

    /**
     * 获取命令内容对应的可选值，与当前值相同的项realValue为"1"，其余为"0"
     */
    public List<ValueCommand> getCommandContent(CommandContent commandContent) {
        List<ValueCommand> cmdContents = new ArrayList<>();
        try {
            for (ValueCommand valueCommand : valueCommands) {
                // Each entry is copied, so marking realValue does not alter the cached
                // ValueCommand.
                ValueCommand vc = new ValueCommand();
                vc.setId(valueCommand.getId());
                vc.setCommandId(valueCommand.getCommandId());
                vc.setNameResKey(valueCommand.getNameResKey());
                vc.setValue(valueCommand.getValue());
                vc.setValueType(valueCommand.getValueType());
                vc.setViewType(valueCommand.getViewType());
                vc.setRemarts(valueCommand.getRemarts());
                vc.setRealValue(valueCommand.getRealValue());

                // Options belong to a field when their commandId equals the field's own id. For
                // example, field realValue "2" with options "1", "2" and "3" gives "0", "1" and
                // "0".
                if (commandContent.getId() == vc.getCommandId()) {
                    vc.setRealValue(vc.getValue().equals(commandContent.getRealValue())?"1":"0");
                    cmdContents.add(vc);
                }
            }
        } catch (Exception e) {
            // A null option value throws in equals and ends the loop, and the options collected so
            // far are returned.
            e.printStackTrace();
        }
        return cmdContents;
    }

}
