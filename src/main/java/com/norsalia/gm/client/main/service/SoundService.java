/*
 * Plays one short prompt sound each time the service is started. onCreate builds a SoundPool with
 * at most two streams playing at once and loads three raw clips. It keeps a map from each raw
 * resource id to the sample id that SoundPool returns. onStartCommand looks up one of those sample
 * ids and plays it on a new thread. Binding is refused (onBind returns null), so callers reach the
 * service only through startService.
 */
package com.norsalia.gm.client.main.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.IBinder;

import com.norsalia.gm.client.main.R;

import java.util.HashMap;

/**
 * @功能描述: 播放提示音服务
 */
public class SoundService extends Service {

    public static final String SOUND_KEY = "sound";
    private SoundPool soundPool;
    private  HashMap<Integer, Integer> soundPoolMap;
    public static final int SHAKE_FIRST_TWO_FRAME = R.raw.shake_first_two_frame;
    public static final int SHAKE_INIT_MATCH = R.raw.shake_init_match;
    public static final int UN_SHAKE = R.raw.un_shake;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);

        // Keys are the R.raw ids themselves, so callers use the public constants and never handle
        // SoundPool sample ids.
        soundPoolMap = new HashMap<Integer, Integer>(3);
        soundPoolMap.put(SHAKE_FIRST_TWO_FRAME, soundPool.load(getBaseContext(), SHAKE_FIRST_TWO_FRAME, 1));
        soundPoolMap.put(SHAKE_INIT_MATCH, soundPool.load(getBaseContext(), SHAKE_INIT_MATCH, 2));
        soundPoolMap.put(UN_SHAKE, soundPool.load(getBaseContext(), UN_SHAKE, 3));
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The play call runs off the main thread; if SHAKE_INIT_MATCH has not finished loading yet, play()
        // returns 0 and nothing sounds.
        new Thread() {
            @Override
            public void run() {
                // Arguments: full left and right volume, priority 1, no loop (0) and normal
                // playback rate (1.0).
                soundPool.play(soundPoolMap.get(SHAKE_INIT_MATCH), 1, 1, 1, 0, 1);
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }


    MediaPlayer mMediaPlayer;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
