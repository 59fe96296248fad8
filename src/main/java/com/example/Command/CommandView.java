package com.example.Command;

import java.util.List;

/**
 * cmds显示
 */

public interface CommandView {
    /**
     * 展示cmds
     */
   <T> void showCommands(List<T> showCommands);

}
