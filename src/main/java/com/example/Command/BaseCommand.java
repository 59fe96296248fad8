/*
 * Base for the command lists, supplying the bundled command.xml asset. It can be read as a stream
 * straight from the dynamically loaded resources, or copied to an external "test" folder under a
 * name that carries the app version. Before copying, copyCommand removes older "command" files
 * with delAllFile and delFolder, which call each other to walk subfolders. Subclasses implement
 * clearCmds to empty their cached lists, and an updated flag is kept for callers to set and read.
 */
package com.example.Command;

import android.content.Context;
import android.content.res.AssetManager;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.util.SystemUtils;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.util.DynamicResources;
import com.example.Command.util.FileSizeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public abstract class BaseCommand implements Serializable {

    private final Context context;
    private String commandFileName = "command.xml";
    private boolean isUpdated = false;

    public BaseCommand(Context context) {
        this.context = context;
        // The default name is replaced here: for example, version name 1.2 gives command1.2.xml,
        // so each app version checks for and writes its own copy.
        commandFileName = "command" + AppInfoHelper.getInstance().getVersionName(context) + ".xml";

    }

    public abstract void clearCmds();
    /**
     * copy the commands xml from assets to storage*/
    public void copyCommand() {
        String path = SystemUtils.getExternalFilePath(context, "test");
        try {
            // while path is not exist create path
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File commandFile = new File(path + "/" + commandFileName);
            double commandSize = FileSizeUtil.getFileSize(path + "/" + commandFileName, 2);

            // copy again when the file is missing or smaller than 10
            if (!commandFile.exists() || commandSize < 10) {
                // Deletes every file whose name contains "command" in this folder and its
                // subfolders, including copies made for other versions, before the new copy is
                // written.
                delAllFile(path, "command");
                commandFile.createNewFile();
                //begin copy xml file
                AssetManager assetManager = DynamicResources.getInstance().getResources(context).getAssets();
                long time = System.currentTimeMillis();
                // Try-with-resources closes both streams even when a read or write fails, and the
                // data is copied in 8 KB chunks until read reports the end of the stream.
                try (InputStream is = assetManager.open("command.xml");
                     FileOutputStream fos = new FileOutputStream(path + "/" + commandFileName)) {
                    byte[] buffer = new byte[1024 * 8];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
                LogUtils.d("use time:", "" + (System.currentTimeMillis() - time));
            }

        } catch (Exception e) {
            // Failures are only printed, so copyCommand returns normally either way.
            e.printStackTrace();
        }
    }
    /**
     *delete file
     */
    public boolean delAllFile( String path,String deletetype) {
        // The result is true only if at least one subdirectory was found. Deleting plain files
        // alone leaves it false, and a missing path or a non-directory also returns false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator is added only when the path lacks a trailing one: "/a/" + "x" and "/a"
            // + "/x" both give /a/x.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                // Matching is by substring, so "command" also matches names such as
                // "mycommand.txt".
                if (tempList[i].contains(deletetype)) {
                    temp.delete();
                }
            }
            if (temp.isDirectory()) {
                // delFolder runs delAllFile on the same subfolder again before trying to remove
                // it, so each subfolder is scanned twice.
                delAllFile(path+"/"+ tempList[i],deletetype);// delete matching files in the sub folder, then the sub folder
                delFolder(path+"/"+ tempList[i],deletetype);
                flag = true;
            }
        }
        return flag;
    }
/**
 *delete folder*/
    public void delFolder(String folderPath,String deletetype) {
        try {
            delAllFile(folderPath,deletetype); // delete matching files inside
            String filePath = folderPath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            // File.delete removes a folder only when it is empty, so a folder that still holds
            // non-matching files stays in place.
            myFilePath.delete(); // delete folder
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *get inputStream*/

    public InputStream getInputStream() {
        // Opens the bundled asset directly, not the copy made by copyCommand. The caller owns the
        // returned stream and must close it, and must check for the null returned on failure.
        try {
            AssetManager assetManager = DynamicResources.getInstance().getResources(context).getAssets();

            InputStream is = assetManager.open("command.xml");
            return is;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            // Any other Throwable, Errors included, also yields null, without being printed.
            return null;
        }
    }

    /**
     *check is update*/
    public boolean isUpdated() {
        // Changed only through setUpdated; nothing else in this class touches it.
        return isUpdated;
    }

    /**
     *set isupdated*/
    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }
}
