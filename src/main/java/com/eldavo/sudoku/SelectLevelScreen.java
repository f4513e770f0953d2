/*
 * Level selection grid of twelve buttons, all sharing this activity as their click listener. A
 * click turns the button id into a zero-based level index, passes it to GamePlay as the "level"
 * extra and finishes this screen. Back goes to the title screen the same way. Each button gets its
 * own instance of the same combined animation, and the screen plays background music and shows a
 * bottom banner, as the other screens do.
 */
package com.eldavo.sudoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdView;

public class SelectLevelScreen extends BasicActivity implements View.OnClickListener {

    Button btn_back,btn_level1;
    private AdView adView;
    @Override
            protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_level);
        initUI();
        loadAnimation();
        // Music starts only after the UI and animations are set up.
        playSoundFile(BasicActivity.BACK_SOUND_ID);
        setAds();
    }

    public  void  setAds(){
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the looping player started in onCreate.
        stopSoundFile();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(this,MainScreen.class);
        startActivity(intent);
        finish();
    }

    private void initUI(){
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the level buttons, this button plays no click sound.
                Intent intent=new Intent(SelectLevelScreen.this,MainScreen.class);
                startActivity(intent);
                finish();
            }
        });
        // All twelve buttons go to onClick below, which tells them apart by view id alone.
        findViewById(R.id.btn_level1).setOnClickListener(this);
        findViewById(R.id.btn_level2).setOnClickListener(this);
        findViewById(R.id.btn_level3).setOnClickListener(this);
        findViewById(R.id.btn_level4).setOnClickListener(this);
        findViewById(R.id.btn_level5).setOnClickListener(this);
        findViewById(R.id.btn_level6).setOnClickListener(this);
        findViewById(R.id.btn_level7).setOnClickListener(this);
        findViewById(R.id.btn_level8).setOnClickListener(this);
        findViewById(R.id.btn_level9).setOnClickListener(this);
        findViewById(R.id.btn_level10).setOnClickListener(this);
        findViewById(R.id.btn_level11).setOnClickListener(this);
        findViewById(R.id.btn_level12).setOnClickListener(this);

    }
    private void loadAnimation(){
        // Loaded once per button, so each view holds its own Animation instance instead of sharing
        // one.
        findViewById(R.id.btn_level1).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level2).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level3).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level7).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level8).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level9).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level4).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level5).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level6).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level10).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level11).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));
        findViewById(R.id.btn_level12).startAnimation(AnimationUtils.loadAnimation(this,R.anim.anim_combination));

    }

    @Override
    public void onClick(View v) {
        playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
        Intent intent=new Intent(this,GamePlay.class);
        // level index is the offset of the clicked button's id from the first level button
        int level=v.getId()-R.id.btn_level1;
        // GamePlay reads this extra with a default of 0.
        intent.putExtra("level",level);
        startActivity(intent);
        finish();
    }
}
