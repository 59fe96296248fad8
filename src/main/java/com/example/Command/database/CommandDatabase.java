/*
 * Keeps command definitions in an in-memory SQLite database that lives only as long as this object
 * keeps it open. getInstance lazily builds the one shared CommandDatabase, and its constructor
 * creates three tables with text columns, named after the Command, CommandContent and ValueCommand
 * classes. The insert methods map each bean's getters to columns. The query methods read rows back
 * through a Cursor into new beans. Every public data method first passes the shared database field
 * through checkOpen, so after close() they throw IllegalStateException until getInstance is called
 * again, which then starts with empty tables.
 */
package com.example.Command.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;

import java.util.ArrayList;
import java.util.List;

public final class CommandDatabase {

    private static final String TAG = "a";
    /**
     * Created lazily by getInstance and set back to null by close, so the next getInstance call
     * builds a new, empty in-memory database instead of returning a closed one.
     */
    private static CommandDatabase instance;
    /**
     * Table names equal the simple class names of the beans; the insert methods rely on this by
     * taking the table name from the argument's runtime class instead of these constants.
     */
    private static final String commandTableName = Command.class.getSimpleName();
    private static final String commandContentTableName = CommandContent.class.getSimpleName();
    private static final String valueCommandTableName = ValueCommand.class.getSimpleName();

    /**
     * Set by the constructor and set to null by close; checkOpen treats null the same way as a
     * closed handle.
     */
    private SQLiteDatabase database;

    private CommandDatabase() {
        // The tables exist only inside this in-memory database, so every new instance starts with
        // no rows and must be filled through the insert methods before queries return anything.
        this.database = createDatabase();
    }

    /**
     * Returns the shared instance, creating it and its tables on first use or on the first call
     * after close.
     */
    public static CommandDatabase getInstance() {
        if (instance == null) {
            instance = new CommandDatabase();
        }
        return instance;
    }



    /**
     * 检查内存数据库是否被关闭了，如果被关闭就抛出IllegalStateException异常。
     * @param db database对象
     */
    private void checkOpen(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("memory database already closed");
        }
    }

    /**
     * 创建一个内存数据库
     * @return SQLiteDatabase对象
     */
    private SQLiteDatabase createDatabase() {
        //新建表结构
        SQLiteDatabase database = SQLiteDatabase.create(null);
        // Every column is declared text, so numbers stored through ContentValues get text
        // affinity, and the readers below use getInt to turn them back into numbers; for example,
        // a stored '3' is read as 3.
        database.execSQL(String.format("CREATE TABLE %s (%s text,%s text,%s text,%s text,%s text,%s text,%s text)",
                commandTableName,
                "commandId","commandNameRes","command_type","command_action","isEnable","remarts","tip"));
        // The CommandContent and ValueCommand tables share the same eight columns; their rows are
        // tied to a Command only through the commandId value, and no key or constraint enforces
        // that link.
        database.execSQL(String.format("CREATE TABLE %s (%s text,%s text,%s text,%s text,%s text,%s text,%s text,%s text)",
                commandContentTableName,
                "id","commandId","nameResKey","value","valueType","viewType","remarts","realValue"));
        database.execSQL(String.format("CREATE TABLE %s (%s text,%s text,%s text,%s text,%s text,%s text,%s text,%s text)",
                valueCommandTableName,
                "id","commandId","nameResKey","value","valueType","viewType","remarts","realValue"));
        return database;
    }

    /**
     * 插入一个命令
     */
    public void insertCommand(Command commands){
        // A null argument returns silently before checkOpen, so passing null raises no error even
        // after close.
        if (commands == null){
            return;
        }
        SQLiteDatabase db = this.database;
        // Checked after the null test but before any values are built, so a closed database throws
        // IllegalStateException instead of failing inside insert.
        checkOpen(db);
        ContentValues contentValues = new ContentValues();
        contentValues.put("commandId",commands.getCommandId());
        contentValues.put("commandNameRes",commands.getCommandNameRes());
        contentValues.put("command_type",commands.getCommandType());
        contentValues.put("command_action",commands.getCommandAction());
        contentValues.put("isEnable",commands.getEnable());
        contentValues.put("remarts",commands.getRemarks());
        contentValues.put("tip",commands.getTip());
        // The row goes into the Command table only when the object's runtime class is exactly
        // Command, because the table name comes from getClass; the row id or -1 returned by insert
        // is discarded.
        db.insert(commands.getClass().getSimpleName(), null, contentValues);

    }

    /**
     * 插入一个命令内容
     */
    public void insertCommandContent(CommandContent cContent){
        if (cContent == null){
            return;
        }
        SQLiteDatabase db = this.database;
        checkOpen(db);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", cContent.getId());
        contentValues.put("commandId", cContent.getCommandId());
        contentValues.put("nameResKey", cContent.getNameResKey());
        contentValues.put("value", cContent.getValue());
        contentValues.put("valueType", cContent.getValueType());
        contentValues.put("viewType", cContent.getViewType());
        contentValues.put("remarts", cContent.getRemarks());
        contentValues.put("realValue", cContent.getRealValue());
        // As with insertCommand, the target table is chosen by the runtime class name, so it must
        // be CommandContent itself to reach the table created for it.
        db.insert(cContent.getClass().getSimpleName(), null, contentValues);
    }

    /**
     * 插入一个ValueCommand
     */
    public void insertValueCommand(ValueCommand vc){
        if (vc == null){
            return;
        }
        SQLiteDatabase db = this.database;
        checkOpen(db);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", vc.getId());
        contentValues.put("commandId", vc.getCommandId());
        contentValues.put("nameResKey", vc.getNameResKey());
        contentValues.put("value", vc.getValue());
        contentValues.put("valueType", vc.getValueType());
        contentValues.put("viewType", vc.getViewType());
        contentValues.put("remarts", vc.getRemarts());
        contentValues.put("realValue", vc.getRealValue());
        // The runtime class must be exactly ValueCommand for the row to land in the ValueCommand
        // table; the insert result is ignored.
        db.insert(vc.getClass().getSimpleName(), null, contentValues);
    }

    /**
     * 按条件查询命令内容，同时包含commandId为-1和-2的内容
     */
    public List<CommandContent> queryCommandContents(String conditionColumn, int commandId){
        List<CommandContent> commandContentList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        checkOpen(db);
        Cursor cursor = null;
        try {
            // Builds the filter by joining strings: with conditionColumn "commandId" and commandId
            // 5 the clause reads commandId='5' or commandId =-1 or commandId=-2, so the rows
            // shared under -1 and -2 come back along with the rows for 5. Because commandId is a
            // text column, SQLite compares -1 as the text '-1'.
            cursor = db.rawQuery("select * from "+commandContentTableName+" where  "+conditionColumn+"='"+commandId+"'" +
                            "  or commandId =-1 or commandId=-2",
                    null);
            // Rows are added in cursor order; there is no ORDER BY, so the order is whatever
            // SQLite's table scan yields, usually insertion order.
            while (cursor.moveToNext()) {
                CommandContent commandContent = new CommandContent();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int commandIdColumn = cursor.getInt(cursor.getColumnIndex("commandId"));
                String nameResKey = cursor.getString(cursor.getColumnIndex("nameResKey"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                int valueType = cursor.getInt(cursor.getColumnIndex("valueType"));
                String viewType = cursor.getString(cursor.getColumnIndex("viewType"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));
                String realValue = cursor.getString(cursor.getColumnIndex("realValue"));
                commandContent.setId(id);
                commandContent.setCommandId(commandIdColumn);
                commandContent.setNameResKey(nameResKey);
                commandContent.setValue(value);
                commandContent.setValueType(valueType);
                commandContent.setViewType(viewType);
                commandContent.setRemarks(remarts);
                commandContent.setRealValue(realValue);

                commandContentList.add(commandContent);
            }
        } catch (Exception e) {
            // Any error while querying or reading ends the loop, and the rows read so far are
            // still returned; the result is never null.
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return commandContentList;
    }

    /**
     * 根据条件查询出数据出来
     */
    public Command queryCommand(String conditionColumn, String conditionValue){
        SQLiteDatabase db = this.database;
        checkOpen(db);
        // Created before the query so this method never returns null: when no row matches, or the
        // query fails, the caller gets a Command whose fields keep their defaults.
        Command command = new Command();
        Cursor cursor = null;
        try {
            // Only the value is bound as a parameter, while the column name goes into the SQL as
            // given. When several rows match, only the first one is read.
            cursor = db.rawQuery("select * from "+commandTableName+" where "+conditionColumn+"=?",
                    new String[]{String.valueOf(conditionValue)});
            if (cursor.moveToFirst()) {
                int commandId = cursor.getInt(cursor.getColumnIndex("commandId"));
                String commandNameRes = cursor.getString(cursor.getColumnIndex("commandNameRes"));
                String command_type = cursor.getString(cursor.getColumnIndex("command_type"));
                String command_action = cursor.getString(cursor.getColumnIndex("command_action"));
                int isEnable = cursor.getInt(cursor.getColumnIndex("isEnable"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));
                String tip = cursor.getString(cursor.getColumnIndex("tip"));
                command.setCommandId(commandId);
                command.setCommandNameRes(commandNameRes);
                command.setCommandType(command_type);
                command.setCommandAction(command_action);
                command.setEnable(isEnable);
                command.setRemarks(remarts);
                command.setTip(tip);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return command;
    }

    /**
     * 根据条件查询出数据出来
     */
    public ValueCommand queryValueCommand(int commandId, String value){
        SQLiteDatabase db = this.database;
        checkOpen(db);
        // Unlike queryCommand, this stays null when no row has both the given commandId and value,
        // so callers must check for null.
        ValueCommand command = null;
        Cursor cursor = null;
        try {
            // commandId is placed into the SQL as a number and compared against the text column,
            // while value is bound as a string; both must match for a row to count.
            cursor = db.rawQuery("select * from "+ valueCommandTableName +" where commandId="+commandId+" and value=?",
                    new String[]{String.valueOf(value)});
            if (cursor.moveToFirst()) {
                command = new ValueCommand();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int commandIdColumn = cursor.getInt(cursor.getColumnIndex("commandId"));
                String nameResKeyColumn = cursor.getString(cursor.getColumnIndex("nameResKey"));
                String valueColumn = cursor.getString(cursor.getColumnIndex("value"));
                int valueTypeColumn = cursor.getInt(cursor.getColumnIndex("valueType"));
                String viewTypeColumn = cursor.getString(cursor.getColumnIndex("viewType"));
                String remartsColumn = cursor.getString(cursor.getColumnIndex("remarts"));
                String realValueColumn = cursor.getString(cursor.getColumnIndex("realValue"));
                command.setId(id);
                command.setCommandId(commandIdColumn);
                command.setNameResKey(nameResKeyColumn);
                command.setValue(valueColumn);
                command.setValueType(valueTypeColumn);
                command.setViewType(viewTypeColumn);
                command.setRemarts(remartsColumn);
                command.setRealValue(realValueColumn);
            }
        }  catch (Exception e) {
            // On an error the method returns whatever command holds at that point, which is null
            // if the failure happened before a row was found.
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return command;
    }

    /**
     * 查询所有命令。
     * @return 所有命令list
     */
    public List<Command> queryAllCommands() {
        List<Command> commands = new ArrayList<>();
        SQLiteDatabase db = this.database;
        checkOpen(db);
        Cursor cursor = null;
        try {
            // Reads every row of the Command table with no filter or order; an empty table gives
            // an empty list.
            cursor = db.rawQuery("select * from "+commandTableName, null);
            while (cursor.moveToNext()) {
                Command command = new Command();
                int commandId = cursor.getInt(cursor.getColumnIndex("commandId"));
                String commandNameRes = cursor.getString(cursor.getColumnIndex("commandNameRes"));
                String command_type = cursor.getString(cursor.getColumnIndex("command_type"));
                String command_action = cursor.getString(cursor.getColumnIndex("command_action"));
                int isEnable = cursor.getInt(cursor.getColumnIndex("isEnable"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));
                String tip = cursor.getString(cursor.getColumnIndex("tip"));
                command.setCommandId(commandId);
                command.setCommandNameRes(commandNameRes);
                command.setCommandType(command_type);
                command.setCommandAction(command_action);
                command.setEnable(isEnable);
                command.setRemarks(remarts);
                command.setTip(tip);
                commands.add(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return commands;
    }

    /**
     * 查询所有ValueCommand。
     * @return 所有ValueCommand的list
     */
    public List<ValueCommand> queryAllValueCommands() {
        List<ValueCommand> commands = new ArrayList<>();
        SQLiteDatabase db = this.database;
        checkOpen(db);
        Cursor cursor = null;
        try {
            // Reads the whole ValueCommand table without a filter, so it returns rows for every
            // commandId, including any under negative ids.
            cursor = db.rawQuery("select * from "+ valueCommandTableName, null);
            while (cursor.moveToNext()) {
                ValueCommand command = new ValueCommand();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int commandIdColumn = cursor.getInt(cursor.getColumnIndex("commandId"));
                String nameResKeyColumn = cursor.getString(cursor.getColumnIndex("nameResKey"));
                String valueColumn = cursor.getString(cursor.getColumnIndex("value"));
                int valueTypeColumn = cursor.getInt(cursor.getColumnIndex("valueType"));
                String viewTypeColumn = cursor.getString(cursor.getColumnIndex("viewType"));
                String remartsColumn = cursor.getString(cursor.getColumnIndex("remarts"));
                String realValueColumn = cursor.getString(cursor.getColumnIndex("realValue"));
                command.setId(id);
                command.setCommandId(commandIdColumn);
                command.setNameResKey(nameResKeyColumn);
                command.setValue(valueColumn);
                command.setValueType(valueTypeColumn);
                command.setViewType(viewTypeColumn);
                command.setRemarts(remartsColumn);
                command.setRealValue(realValueColumn);

                commands.add(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return commands;
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        // The null check makes repeated calls do nothing. Clearing instance too makes getInstance
        // create a fresh empty database instead of handing back this closed one.
        if (this.database != null) {
            this.database.close();
            this.database = null;
            instance = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs close when the object is finalized; if close was already called, database is null
        // and nothing happens.
        close();
        super.finalize();
    }
}
