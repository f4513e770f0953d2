/*
 * Base screen that plays the game's audio through MediaPlayer, gated by two preferences. onCreate
 * maps the four sound id constants to raw resources. playSoundFile looks an id up in that map: it
 * keeps the looping background player in the player field and lets each effect player release
 * itself when done. The screens that extend it call playSoundFile(BACK_SOUND_ID) in onCreate and
 * stopSoundFile in onDestroy, so each screen starts and stops its own music.
 */
package com.eldavo.sudoku;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.obtevo.GlobalPreferManager;

public class BasicActivity extends Activity {
    private static SoundPool soundPool;
    /**
     * The values are raw resource ids handed to MediaPlayer.create, keyed by the sound id
     * constants below.
     */
    private static Map<Integer, Integer> soundMap;// 存放Sound Pool Samples的ID
    MediaPlayer player;
    int stream_id ;
    // sound id
    public static final int BACK_SOUND_ID = 1;
    public static final int BUTTON_CLICK_SOUND_ID = 2;
    public static final int NUMBER_SOUND_ID = 3;
    public static final int WRONG_SOUND_ID = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //程序的音量调节,可以调节媒体音量，还是电话音量等
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        soundMap = new HashMap<Integer, Integer>();
        soundMap.put(BACK_SOUND_ID, R.raw.sound_background);
        soundMap.put(BUTTON_CLICK_SOUND_ID, R.raw.sound_press);
        soundMap.put(NUMBER_SOUND_ID, R.raw.sound_number);
        soundMap.put(WRONG_SOUND_ID, R.raw.sound_wrong);

    }
    public void playSoundFile(int soundId) {
        try{
            // Only BACK_SOUND_ID is kept in the player field, so stopSoundFile can stop it later.
            // Other ids get their own short-lived player.
            if(soundId==BACK_SOUND_ID){
                // The MUSIC preference, default true, decides whether the music starts at all;
                // when it is off, player stays unset.
                if(GlobalPreferManager.getBoolean("MUSIC",true)){
                    player=MediaPlayer.create(this,soundMap.get(BACK_SOUND_ID));
                    player.setLooping(true);
                    player.start();
                }
            }else {
                // Effects are gated separately by the SOUND preference, also default true.
                if(GlobalPreferManager.getBoolean("SOUND",true)){
                    final MediaPlayer effectPlayer=MediaPlayer.create(this,soundMap.get(soundId));

                    effectPlayer.start();
                    // No field keeps an effect player, so releasing it in its own completion
                    // callback is what frees it once the sound ends.
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {
                            effectPlayer.release();
                        }
                    });
                }

            }
        }catch (Exception e){

        }

    }
    public void stopSoundFile(){
        // When music was off, player is null; the exception is caught, so every screen can call
        // this unconditionally in onDestroy.
        try{
        player.stop();
        player.release();
        }catch (Exception e){

        }
    }
}
