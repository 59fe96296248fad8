package com.belralix.voice.tts;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {

    /**
     * 得到Model目录的文件夹路径
     * @param context
     * @return
     */
    public static String getModelDir(Context context) {
        /*
         * we will use application's external files directory
         * external files directory if we have external disc ,
         * application files directory if we dont have external storage
         */
        String modelResourceDirectory =
                Environment.getExternalStorageDirectory().toString() + "/ing/tts";
        if (ensureDirectory(modelResourceDirectory)) {
            return modelResourceDirectory;
        }

        modelResourceDirectory = context.getExternalFilesDir("/ing/tts").getAbsolutePath();

        if (ensureDirectory(modelResourceDirectory)) {
            return modelResourceDirectory;
        } else {
            throw new RuntimeException("create model resources dir failed :" + modelResourceDirectory);
        }
    }


    /**
     * copy asset 文件到指定的目录下
     * @param assets
     * @param assetName
     * @param outputFilename
     * @param overwrite
     * @throws IOException
     */
    public static void copyAsset(AssetManager assets, String assetName, String outputFilename, boolean overwrite) throws IOException {
        File f = new File(outputFilename);
        if (!(overwrite || !overwrite && !f.exists())) {
            return;
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assets.open(assetName);
            out = new FileOutputStream(outputFilename);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer, 0, buffer.length)) >= 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    /**
     * 检查指定的文件夹是否存在，If the directory does not exist, we'll create it.
     * @param dir
     * @return true when the directory exists, or was made
     */
    public static boolean ensureDirectory(String dir) {
        File filesDirectory = new File(dir);
        if (!filesDirectory.exists()) {
            return filesDirectory.mkdirs();
        }
        return true;
    }
}
