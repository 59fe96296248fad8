/*
 * Turns command ids into Command objects for a CommandView. On first need, loadCommands parses the
 * command.xml asset with CommandParser and then reads every command from CommandDatabase into the
 * cached commands list. findCommand returns a copy of the cached entry with a given id. The three
 * public lookups sort their result with CommandTypeComparator, hand it to commandView.showCommands
 * and return it. clearCmds empties the cache, so the next lookup parses the asset again.
 */
package com.example.Command;

import android.content.Context;
import android.content.res.Resources;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.Command.bean.Command;
import com.example.Command.bean.CommandTypeComparator;
import com.example.Command.database.CommandDatabase;
import com.example.Command.parser.CommandParser;
import com.example.Command.entity.JsonTreeByUserType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommandEnum extends BaseCommand {
    List<Command> commands = new ArrayList<>();
    Context context;
    private Resources resources;
    CommandView commandView;
    private String url;

    public CommandEnum(Resources resources, Context context, CommandView commandView, String url) {
        super(context);
        this.context = context;
        this.resources = resources;
        this.commandView = commandView;
        this.url = url;
    }

    /**
     * find Command
     * @param id command id
     * @return Command
     */
    private Command findCommand(int id) {
        // Loading on every lookup is cheap after the first, because loadCommands returns at once
        // while the cache is non-empty.
        loadCommands(context);
        Command command = null;
        try {
            for (Command cd : commands) {
                if (cd.getCommandId() == id) {
                    // Copying the fields lets callers change the result without altering the
                    // cache.
                    command = new Command();
                    command.setCommandId(cd.getCommandId());
                    command.setCommandNameRes(cd.getCommandNameRes());
                    command.setCommandType(cd.getCommandType());
                    command.setCommandAction(cd.getCommandAction());
                    command.setEnable(cd.getEnable());
                    command.setRemarks(cd.getRemarks());
                    command.setTip(cd.getTip());
                    return command;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no cached command has this id.
        return command;
    }

    /**
     * load command from xml
     * @param context context
     */
    private void loadCommands(Context context) {
        try {
            // A non-empty cache counts as loaded; if the database returns an empty list, each
            // later call parses again.
            if (commands.size() > 0) {
                return;
            }
            CommandParser parser = new CommandParser();
            // The parser's return value is not used; the commands come only from the database
            // query that follows.
            parser.parseCommands(resources, context, getInputStream());
            commands = CommandDatabase.getInstance().queryAllCommands();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCmds() {
        commands.clear();
    }

    /**
     * get all command
     * @return all command
     */
    public List<Command> commandAll() {
        loadCommands(context);
        // Sorts the cached list itself, so later lookups also see it in sorted order.
        Collections.sort(commands, new CommandTypeComparator());
        commandView.showCommands(commands);
        return commands;
    }

    /**
     * Each element must be a JsonTreeByUserType; any other type throws ClassCastException, which
     * is caught, and that element is skipped.
     */
    public <T> List<Command> getCommands(List<T> commandIds, String userType) {
        List<Command> showCommands = new ArrayList<>();
        showCommands.clear();
        for (T t : commandIds) {
            int commandId;
            try {
                commandId = ((JsonTreeByUserType) t).getId();
                //  命令68只对用户类型1和2显示
                if (commandId == 68) {
                    if (!userType.equals("2") && !userType.equals("1")) {
                        continue;
                    }
                }
                System.out.println(commandId);
                Command command = findCommand(commandId);
                // Ids with no cached command are dropped without notice.
                if (command == null) continue;
                showCommands.add(command);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Collections.sort(showCommands, new CommandTypeComparator());
        commandView.showCommands(showCommands);
        LogUtils.d("Command",showCommands.toString());
        return showCommands;
    }

    /**
     * Works like getCommands without the user-type rule. A null element fails unboxing in the loop
     * header, outside the try, and ends the call with an exception.
     */
    public List<Command> getCommandsFromIntId(List<Integer> commandIds) {
        List<Command> showCommands = new ArrayList<>();
        for (int t : commandIds) {
            int commandId;
            try {
                commandId = t;
                Command command = findCommand(commandId);
                if (command == null) continue;
                showCommands.add(command);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Collections.sort(showCommands, new CommandTypeComparator());
        commandView.showCommands(showCommands);
        return showCommands;
    }

}
