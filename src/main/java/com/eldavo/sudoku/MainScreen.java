/*
 * Title screen. It sets up the preference manager, starts the background music, animates the
 * title, logo and four navigation buttons, and shows a bottom banner ad. Each button plays the
 * click sound, opens its screen and finishes this one. The screens shown here that lead back to
 * the title screen do so by starting a new MainScreen with an explicit intent.
 */
package com.eldavo.sudoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdView;

import org.obtevo.GlobalPreferManager;

public class MainScreen extends BasicActivity {

    ImageView img_title,img_logo,btn_play,btn_setting,btn_score,btn_help;
    Animation animationScale,animationTranslate,animationTranslate1,animationTranslate2,animationTranslate3;
    int animation_count=0;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Comes before playSoundFile, the first call in this screen that reads a preference.
        GlobalPreferManager.initializePreferenceManager(this);
        playSoundFile(BasicActivity.BACK_SOUND_ID);
        initUI();
        loadAnimation();
        setAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the looping player that onCreate started.
        stopSoundFile();
    }

    public  void  setAds(){
        // Asks the ad library for a banner at the bottom of this activity.
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);
    }
    private void initUI(){
        img_title=(ImageView)findViewById(R.id.img_title);
        img_logo=(ImageView)findViewById(R.id.img_logo);
        btn_play=(ImageView)findViewById(R.id.btn_play);
        btn_setting=(ImageView)findViewById(R.id.btn_setting);
        btn_score=(ImageView)findViewById(R.id.btn_score);
        btn_help=(ImageView)findViewById(R.id.btn_help);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                Intent intent=new Intent(MainScreen.this,SelectLevelScreen.class);
                startActivity(intent);
                // finish() drops this screen from the back stack; the next screen returns here by
                // starting a new MainScreen.
                finish();
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                Intent intent=new Intent(MainScreen.this,SettingScreen.class);
                startActivity(intent);
                finish();
            }
        });
        btn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                Intent intent=new Intent(MainScreen.this,ScoreScreen.class);
                startActivity(intent);
                finish();
            }
        });
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                Intent intent=new Intent(MainScreen.this,HelpScreen.class);
                startActivity(intent);
                finish();
            }
        });
    }
    private void loadAnimation(){
        animationScale= AnimationUtils.loadAnimation(this,R.anim.anim_scale);
        // Title and logo share one scale animation instance, so they play in step.
        img_title.startAnimation(animationScale);
        img_logo.startAnimation(animationScale);
        // Each navigation button gets its own slide-in resource, loaded as a separate instance, so
        // each runs on its own timing.
        animationTranslate=AnimationUtils.loadAnimation(this,R.anim.slide_in_right);
        animationTranslate1=AnimationUtils.loadAnimation(this,R.anim.slide_in_right_delay1);
        animationTranslate2=AnimationUtils.loadAnimation(this,R.anim.slide_in_right_delay2);
        animationTranslate3=AnimationUtils.loadAnimation(this,R.anim.slide_in_right_delay3);
        btn_play.startAnimation(animationTranslate);
        btn_setting.startAnimation(animationTranslate1);
        btn_score.startAnimation(animationTranslate2);
        btn_help.startAnimation(animationTranslate3);
    }
}
