/*
 * Wraps a speech engine as a process-wide singleton that speaks text and reports engine events to
 * one TtsListener. Creating the manager schedules engine setup on the calling thread's looper, so
 * the engine is built after the constructor returns. Until then, and for good if the offline
 * resource fails to load, synthesizer stays null and speak and stop do nothing. Setup passes the
 * offline data and model paths to the engine, registers a callback that turns status codes into
 * onInit, onPlayBegin and onPlayEnd calls on the current listener, and then loads the engine.
 * release stops the engine, sends it a command and clears the singleton so the next getInstance
 * builds a fresh manager.
 */
package com.belralix.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.belralix.voice.tts.OfflineResource;
import com.altemex.errors.Engine;
import com.altemex.errors.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TtsManager {

    /**
     * Holds the data and model paths handed to the engine; it is set only in initEngines.
     */
    protected OfflineResource offlineEngine=null;

    /**
     * Null until initEngines succeeds, which is why every engine call is guarded by a null check.
     */
    private Engine synthesizer;
    private static TtsManager instance;

    private List<Object> pendingTexts = new ArrayList<>();

    //播报监听
    private TtsListener listener;

    private boolean isHaveInit = false;
    //释放
    private boolean released = false;

    private TtsManager(Context context) {

        // Posting with zero delay defers initEngines to a later pass of this thread's message
        // loop, so getInstance returns a manager whose engine does not exist yet. Any exception
        // from setup is printed and swallowed, leaving synthesizer null.
        new android.os.Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    initEngines(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);

        released = false;
    }

    /**
     * 初始化TTS引擎
     */
    private void initEngines(Context context) {
        try {
            offlineEngine=new OfflineResource(context);
        } catch (IOException e) {
            LogUtils.error("offlineResouce failed , error msg : "+ e.getMessage());
            e.printStackTrace();
            // Returning here leaves synthesizer null, so the manager then ignores every speak and
            // stop request, and release skips the engine calls.
            return;
        }
        synthesizer = new Engine(context, "_appKey_", "_secret_");

        synthesizer.setOption(2020, 1);

        synthesizer.setOption(2002, 50);
        synthesizer.setOption(2001, 45);
        synthesizer.setOption(2003, 100);
        synthesizer.setOption(2013, 3);

        // Both path options come from the OfflineResource built above, which is why that step must
        // succeed before the engine is configured.
        synthesizer.setOption(2030, (Object) offlineEngine.getDataPath());
        synthesizer.setOption(2031, (Object) offlineEngine.getModelPath());

        synthesizer.setCallback(new Callback(){

            @Override
            public void onError(int type, String errorMsg) {
                LogUtils.error("TTS onError __ type : "+ type + " errorMsg : "+errorMsg);
            }

            @Override
            public void onStatus(int eventType) {
                // listener is read when each event arrives, so a listener set after setup still
                // receives later events.
                switch (eventType) {
                    case 2101:
                        //发送语音引擎就绪信息
                        if (listener != null) {
                            listener.onInit(true);
                        }
                        LogUtils.info("onInitFinish");
                        break;
                    case 2106:
                        if (listener != null) {
                            listener.onPlayBegin();
                        }
                        LogUtils.info("onPlayBegin");
                        break;
                    // When no listener is set, this case falls through into the next one, which
                    // only breaks, so the end event is dropped.
                    case 2107:
                        if (listener != null) {
                            listener.onPlayEnd();
                            break;
                        }
                    case 2105:
                        break;
                    case 2102:
                        LogUtils.info("beginSynthesizer");
                        break;
                    case 2103:
                        LogUtils.info("endSynthesizer");
                        break;
                    case 2104:
                        LogUtils.info("beginBuffer");
                        break;
                    case 2108:
                        LogUtils.info("pause");
                        break;
                    case 2109:
                        LogUtils.info("resume");
                        break;
                    case 2111:
                        LogUtils.info("stop");
                        break;
                    case 2112:
                        LogUtils.info("release");
                        break;
                }
            }
        });


        // The readiness status handled above, which triggers onInit(true), is expected only after
        // this load call.
        synthesizer.load("");

    }

    /**
     * 合成
     *
     * @param text
     */
    private void synthesize(String text) {
        // 引擎尚未初始化时不播报
        if (synthesizer == null) {
            return;
        }
        synthesizer.start(text);
    }

    /**
     * 停止
     */
    public void stop() {
        if (synthesizer != null) {
            synthesizer.stop();
        }
    }

    /**
     * 设置播报监听
     *
     * @param listener
     */
    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public static TtsManager getInstance(Context context) {
        // Lazy creation without locking; context is used only by the first call, and later calls
        // return the existing manager whatever context they pass.
        if (instance == null) {
            instance = new TtsManager(context);
        }
        return instance;
    }


    /**
     * 播報接口監聽
     */
    public interface TtsListener {
        //初始化完成
        void onInit(boolean init);

        //开始播报
        boolean onPlayBegin();

        //结束播报
        boolean onPlayEnd();
    }

    /**
     * 播放tts语音
     *
     * @param message
     */
    public void speak(String message) {
        speakText(message);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The flag makes a second release on the same object a no-op.
        if (released) {
            return;
        }
        if (synthesizer != null) {
            synthesizer.stop();
            synthesizer.sendCommand(2401, null);
        }
        // Assigns the static field, so the next getInstance call constructs a new manager and a
        // new engine instead of returning this released one.
        this.instance = null;
        released = true;
    }

    /**
     * 播报文本
     *
     * @param text
     */
    public void speakText(String text) {
        synthesize(text);

    }


}
