// Stand-in for the Baidu navigation SDK (not served): hands guidance speech to an outside player.
package com.baidu.navisdk.adapter;

public interface IBNTTSManager {
    void initTTS(IBNOuterTTSPlayerCallback callback);

    interface IBNOuterTTSPlayerCallback {
        int getTTSState();

        int playTTSText(String text, String speaker, int queue, String id);

        void stopTTS();
    }
}
