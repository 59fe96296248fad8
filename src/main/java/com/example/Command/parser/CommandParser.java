/*
 * Reads a command-definition XML stream with a pull parser and stores each recognised element in
 * the CommandDatabase singleton. Three start tags are handled: command, commandContent and
 * valueCommand. Each is inserted the moment its start tag is read. Only command elements are also
 * collected into the returned list. Display attributes are passed through DynamicResources, so a
 * value that names a string resource is replaced by its loaded text, and otherwise the raw
 * attribute is kept.
 */
package com.example.Command.parser;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;
import com.example.Command.database.CommandDatabase;
import com.example.Command.util.DynamicResources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommandParser {


    /**
     * Returns the command elements in document order. Rows inserted before a parse or number error
     * stay in the database, because the exception propagates only after those inserts.
     */
    public List<Command> parseCommands(Resources resources, Context
            context, InputStream inputStream) throws IOException, XmlPullParserException {
        ArrayList<Command> list = new ArrayList<>();

        // A null stream returns an empty list without touching the database.
        if (inputStream == null) {
            return list;
        }


        CommandDatabase commandDatabase = CommandDatabase.getInstance();

        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(inputStream, "UTF-8");
        int eventType = pullParser.getEventType();
        // Only START_TAG events are acted on; text, end tags and other events fall through the
        // switch.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = pullParser.getName();
                    if ("command".equals(tagName)) {

                        Command command = new Command();

                        String commandAction = pullParser.getAttributeValue(null, "command_action");
                        // A command with a missing or empty command_action is skipped entirely,
                        // neither stored nor returned.
                        if (!TextUtils.isEmpty(commandAction)) {
                            // Integer.parseInt throws NumberFormatException when commandId or
                            // isEnable is absent or non-numeric. That exception is unchecked and
                            // ends the whole parse.
                            command.setCommandId(Integer.parseInt(pullParser.getAttributeValue(null, "commandId")));
                            command.setCommandNameRes(DynamicResources.getInstance()
                                    .getTranslatedString(context, pullParser.getAttributeValue(null,
                                            "commandNameRes")));
                            // command_type is stored untranslated, unlike the name, remarts and
                            // tip attributes.
                            command.setCommandType(pullParser.getAttributeValue(null, "command_type"));
                            command.setCommandAction(commandAction);
                            command.setEnable(Integer.parseInt(pullParser.getAttributeValue(null,
                                    "isEnable")));
                            command.setRemarks(DynamicResources.getInstance()
                                    .getTranslatedString(context, pullParser.getAttributeValue(null,
                                            "remarts")));
                            command.setTip(DynamicResources.getInstance()
                                    .getTranslatedString(context, pullParser.getAttributeValue(null, "tip")));

                            commandDatabase.insertCommand(command);
                            list.add(command);
                        }
                    } else if ("commandContent".equals(tagName)) {

                        CommandContent content = new CommandContent();


                        String commandId = pullParser.getAttributeValue(null, "commandId");
                        // A commandContent without commandId is ignored; id and valueType must
                        // then parse as integers or the parse aborts.
                        if (!TextUtils.isEmpty(commandId)) {
                            content.setId(Integer.parseInt(pullParser.getAttributeValue(null,
                                    "id")));

                            content.setCommandId(Integer.parseInt(commandId));
                            content.setNameResKey(DynamicResources.getInstance()
                                    .getTranslatedString(context, pullParser.getAttributeValue(null,
                                            "nameResKey")));
                            content.setValue(DynamicResources.getInstance().getTranslatedString
                                    (context, pullParser.getAttributeValue(null,
                                            "value")));
                            content.setValueType(Integer.parseInt(pullParser.getAttributeValue(null,
                                    "valueType")));
                            content.setViewType(pullParser.getAttributeValue(null, "viewType"));
                            content.setRemarks(DynamicResources.getInstance().getTranslatedString
                                    (context, pullParser.getAttributeValue(null,
                                            "remarts")));
                            // realValue is kept raw, while value above is looked up as a resource
                            // name.
                            content.setRealValue(pullParser.getAttributeValue(null, "realValue"));

                            commandDatabase.insertCommandContent(content);
                        }
                    } else if ("valueCommand".equals(tagName)) {

                        ValueCommand valueCommand = new ValueCommand();

                        String commandId = pullParser.getAttributeValue(null,
                                "v_commandId");
                        // The valueCommand attributes all use the v_ prefix; an empty v_commandId
                        // skips the element.
                        if (!TextUtils.isEmpty(commandId)) {
                            valueCommand.setId(Integer.parseInt(pullParser.getAttributeValue(null,
                                    "v_id")));
                            valueCommand.setCommandId(Integer.parseInt(commandId));
                            valueCommand.setNameResKey(DynamicResources.getInstance()
                                    .getTranslatedString(context, pullParser.getAttributeValue(null,
                                            "v_nameResKey")));
                            // v_value is stored raw here, unlike the value of commandContent,
                            // which is translated.
                            valueCommand.setValue(pullParser.getAttributeValue(null,
                                    "v_value"));
                            valueCommand.setValueType(Integer.parseInt(pullParser.getAttributeValue(null,
                                    "v_valueType")));
                            valueCommand.setViewType(pullParser.getAttributeValue(null,
                                    "v_viewType"));
                            valueCommand.setRemarts(DynamicResources.getInstance()
                                    .getTranslatedString(context, pullParser.getAttributeValue(null,
                                            "v_remarts")));
                            valueCommand.setRealValue(pullParser.getAttributeValue(null,
                                    "v_realValue"));

                            commandDatabase.insertValueCommand(valueCommand);
                        }


                    }


                    break;
            }
            // Advances to the next event; the loop stops at END_DOCUMENT.
            eventType = pullParser.next();
        }


        return list;

    }


}
