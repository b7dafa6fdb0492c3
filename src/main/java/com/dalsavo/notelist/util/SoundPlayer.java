/*
 * Plays short sounds through one shared SoundPool with up to 10 streams, kept in static fields.
 * load must run before play: its first call builds the pool and the maps, and each call maps
 * resource ids to loaded sample ids. play records a stream id for each resource so that stop can
 * halt it.
 */
package com.dalsavo.notelist.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
    private static HashMap<Integer, Integer> loadedSoundIds;
    private static HashMap<Integer, Integer> streamIds;
    private static SoundPool soundPool;

    public static void load(Context context, int... resIds) {
        if (soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
            loadedSoundIds = new HashMap<>();
            streamIds = new HashMap<>();
        }

        for(int i=0; i<resIds.length; i++){
            loadedSoundIds.put(resIds[i], soundPool.load(context, resIds[i], 1));
        }

        // The listener only logs, and each load call replaces it.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Logger.log("test", "sampleId:"+ sampleId+" status:"+status);
            }
        });
    }

    public static void play(int resId){
        play(resId, 0.9f, 0);
    }


    public static void play(int resId, int loop){
        play(resId, 0.9f, loop);
    }

    public static void play(int resId, float volume, int loop){
        // resId must have been passed to load, or unboxing the missing sample id fails; a loop of
        // 0 plays once and -1 repeats until stopped.
        int streamId = soundPool.play(loadedSoundIds.get(resId), volume, volume, 1, loop, 1.0f);
        // Only the newest stream for each resource is kept, so after two plays of one sound, stop
        // reaches only the second.
        streamIds.put(resId, streamId);
    }

    public static void stop(int...resIds){
        for(int i=0; i<resIds.length; i++){
            if( streamIds.containsKey(resIds[i]) ) {
                int streamId = streamIds.get(resIds[i]);
                soundPool.stop(streamId);
                streamIds.remove(resIds[i]);
            }
        }
    }
}
