package com.belralix.voice.tts;

import android.content.Context;

import java.io.IOException;

/**
 * 离线合成资源：copies the offline TTS data and model from the assets into the model folder.
 */
public class OfflineResource {

    private static final String DATA_ASSET = "tts/offline_data.dat";
    private static final String MODEL_ASSET = "tts/offline_model.dat";

    private String dataPath;
    private String modelPath;

    public OfflineResource(Context context) throws IOException {
        String dir = ResourceUtils.getModelDir(context);
        dataPath = dir + "/offline_data.dat";
        modelPath = dir + "/offline_model.dat";
        ResourceUtils.copyAsset(context.getAssets(), DATA_ASSET, dataPath, false);
        ResourceUtils.copyAsset(context.getAssets(), MODEL_ASSET, modelPath, false);
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getModelPath() {
        return modelPath;
    }
}
