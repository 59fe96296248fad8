package com.example.Command.bean;

import java.util.Comparator;

/**
 * Raw Comparator; passing anything other than Command throws ClassCastException.
 */
public class CommandTypeComparator implements Comparator {
    /***
     * 按命令类型比较：set 类型排在前面，query 类型排在后面，其余按类型字符串比较
     *
     * @param obj1 第1个命令
     * @param obj2 第2个命令
     * @return 1表示obj1排在后面；-1表示obj1排在前面；其余为类型字符串的比较结果
     */
    public int compareByType(Command obj1, Command obj2) {
        // The query and set checks run before the string comparison, so a query obj1 sorts after
        // any obj2 of a different type.
        if (obj1.getCommandType().equals(obj2.getCommandType()))
            return 0;
        if (obj1.getCommandType().equals("query") || obj2.getCommandType().equals("set"))
            return 1;
        if (obj1.getCommandType().equals("set") || obj2.getCommandType().equals("query"))
            return -1;
        return obj1.getCommandType().compareTo(obj2.getCommandType());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast without null or type checks.
        Command obj1 = (Command) lhs;
        Command obj2 = (Command) rhs;
        return compareByType(obj1, obj2);
    }
}
