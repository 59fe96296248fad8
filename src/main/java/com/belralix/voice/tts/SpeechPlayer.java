/*
 * Plays a short cue sound and then speaks text through the shared TtsManager, with an ordered
 * queue for queued messages. Each speak call installs this player's listener on the manager and
 * speaks either the head of the queue or the given text. Queue entries use increasing integer keys
 * in a TreeMap: onPlayBegin drops the lowest key and onPlayEnd speaks the new lowest, so queued
 * texts play in the order they were added. releaseInstance releases the manager and clears both
 * singletons.
 */
package com.belralix.voice.tts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.belralix.voice.TtsManager;

import java.util.HashMap;
import java.util.TreeMap;

public class SpeechPlayer {
    private static SpeechPlayer instance;

    private boolean enabled = true;// 声音可不可用

    private TextToSpeech tts = null;
    private boolean ready = false;// 引擎是否化初始完了
    private SoundPool soundPool;
    /**
     * Key 0 maps to the cue sound's pool id once the background load finishes; the field is
     * replaced by a whole new map instead of being changed in place, and volatile makes the new
     * map visible to the threads that read it.
     */
    private volatile HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    Context context;
    /**
     * Each queued text gets a key one higher than the last, so firstKey is the oldest pending
     * entry.
     */
    private TreeMap<Integer,String> queue;//待播报的列表

    TtsManager ttsManager;
    private TtsManager.TtsListener listener;

    private SpeechPlayer(Context context) {
        initSoundPool(context);

        this.context=context;

        queue = new TreeMap<>();

        ttsManager=TtsManager.getInstance(context.getApplicationContext());

        // Created with an empty text, so this listener's onInit speaks only a queued head, never a
        // direct text.
        listener=createListener("");
    }

    public static SpeechPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechPlayer.class) {
                if (instance == null) {
                    instance = new SpeechPlayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Because the constructor already sets listener, the else branch is the usual path: a
     * non-empty queue wins over text, so a direct speak while items are queued speaks the queue
     * head instead of text.
     */
    private synchronized TtsManager.TtsListener speakInternal(String text){
    if(listener==null){
        listener=createListener(text);
    }else{
        if(queue!=null&&queue.size()>0){
            if(getTtsManager()!=null){
                getTtsManager().speak(queue.get(queue.firstKey()));
            }
        }else{
            if(getTtsManager()!=null){
                getTtsManager().speak(text);
            }
        }
    }
return listener;
}

    private void initSoundPool(Context context) {
        // Allows one stream at a time on the system stream; the last argument is the sample-rate
        // conversion quality.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);

        new Thread() {
            @Override
            public void run() {
                try {
                    AssetFileDescriptor afd = context.getAssets().openFd("sound/cowbell.wav");
                    try {
                        // Copying and then reassigning means a reader never sees a map that is
                        // halfway through an update.
                        HashMap<Integer, Integer> ids = new HashMap<Integer, Integer>(soundIds);
                        ids.put(0, soundPool.load(afd, 1));
                        soundIds = ids;
                    } finally {
                        afd.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }



    private synchronized TtsManager.TtsListener createListener(final String text){
        TtsManager.TtsListener l =new TtsManager.TtsListener() {
            @Override
            public void onInit(boolean init) {
                // Runs when the engine reports ready; queued text takes priority over the captured
                // text, and an empty captured text is skipped.
                if(queue!=null&&queue.size()>0){
                    if(getTtsManager()==null){
                        return;
                    }else{
                        getTtsManager().speak(queue.get(queue.firstKey()));
                    }
                }else{
                    if(getTtsManager()==null||TextUtils.isEmpty(text)){
                        return ;
                    }
                    getTtsManager().speak(text);
                }
            }

            @Override
            public boolean onPlayBegin() {
                if(queue!=null&&queue.size()>0){
                    // Removing the head when playback starts means the head that onPlayEnd speaks
                    // is the next entry, not the one just played.
                    queue.remove(queue.firstKey());
                }
                return false;
            }

            @Override
            public boolean onPlayEnd() {
                if(queue!=null&&queue.size()>0&&getTtsManager()!=null){
                    getTtsManager().speak(queue.get(queue.firstKey()));
                }
                return false;
            }
        };
        return l;
    }

    public TtsManager getTtsManager() {
        return ttsManager;
    }


    /**
     * 直接播報
     * @param text
     */
    public void speak(String text) {
        speak(text, true);
    }

    public void speak(String text, boolean start) {
        if (!enabled) {
            return;
        }

        if (start) {
            // 提示音可能尚未加载完成
            Integer soundId = soundIds.get(0);
            if (soundId != null) {
                // Both channel volumes at 1, priority 0, no loop, played at 1.2 times normal rate;
                // this is skipped while the asset is still loading.
                soundPool.play(soundId, 1, 1, 0, 0, 1.2f);
            }
        }

        getTtsManager().setListener(speakInternal(text));
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        queue.clear();
        releaseInstance();
    }

    /**
     * 加入待播报列表并播报
     *
     * @param text
     * @param start 是否播放提示音
     */
    public void queueSpeak(String text, boolean start) {
        if(queue!=null){
            if(queue.size()==0){
                queue.put(0,text);
            }else{
                // Example: with keys 0 and 1 pending the new text gets key 2, and an empty queue
                // restarts numbering at 0. The text is queued even when the player is disabled.
                queue.put(queue.lastKey()+1,text);
            }
        }

        if (!enabled) {
            return;
        }

        if (start) {
            // 提示音可能尚未加载完成
            Integer soundId = soundIds.get(0);
            if (soundId != null) {
                soundPool.play(soundId, 1, 1, 0, 0, 1.2f);
            }
        }

        getTtsManager().setListener(speakInternal(text));
    }


    public void releaseInstance(){
        try{
            if(ttsManager!=null&&instance!=null){
                enabled=true;
                ttsManager.stop();
                ttsManager.release();
                this.ttsManager =null;
                // Assigns the static field, so the next getInstance builds a new player, which
                // also gets a new TtsManager because release cleared that singleton.
                this.instance=null;

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
