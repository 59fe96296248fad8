/*
 * Reports a file's size, or the recursive total of a directory's contents, converted to bytes, KB,
 * MB or GB and rounded to two decimals. getFileSize picks the file or directory path, the length
 * helpers add up bytes, and formatSize converts once at the end.
 */
package com.example.Command.util;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
    /** 
    * 获取指定路径文件大小
    * @param filePath  *文件路径
    * @param sizeType  *返回的大小
    * @return 
     *      文件大小，单位取决于SizeType     
    */ 
    public static double getFileSize(String filePath, int sizeType) {

        File file = new File(filePath);

        long size = 0;
        try {

            //如果该文件为文件夹 递归计算其内文件的总大小
            if (file.isDirectory()) {

                size = getDirectoryLength(file);
            } else {
                //计算文件的大小
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("获取文件大小", "获取失败!");
        }
        return formatSize(size, sizeType);
    }

    // sizeType: 1 = B, 2 = KB, 3 = MB, 4 = GB
    private static double formatSize(long size, int sizeType) {
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSize = 0;
        switch (sizeType) {
            case 1:
                fileSize = (double) size;

                break;
            case 2:
                fileSize = (double) size / 1024;
                break;
            case 3:

                fileSize = (double) size / (1024 * 1024);
                break;
            case 4:

                // 1024 * 1024 * 1024 is 1073741824, which still fits in an int.
                fileSize = (double) size / (1024 * 1024 * 1024);
                break;
            default:
                break;

        }
        return Double.valueOf(df.format(fileSize));
    }


    //返回文件的大小，注意该异常需要捕获，catch
    private static long getFileLength(File file) throws IOException {

        long size = 0;

        // A missing path contributes 0 bytes and is only logged.
        if (file.exists()) {
            size = file.length();
        } else {

            LogUtils.d("获取文件大小", "文件不存在!");
        }
        return size;
    }

    //递归计算目录内总大小
    private static long getDirectoryLength(File dir) throws IOException {

        long size = 0;

        // listFiles returns null when the directory cannot be listed. files.length then throws,
        // and getFileSize catches it and reports 0.
        File[] files = dir.listFiles();

        for (int i = 0; i < files.length; i++) {

            if (files[i].isDirectory()) {

                // Recurses once per nested directory level, summing every file below it.
                size = size + getDirectoryLength(files[i]);

            } else {

                size = size + getFileLength(files[i]);
            }
        }
        return size;
    }
}
