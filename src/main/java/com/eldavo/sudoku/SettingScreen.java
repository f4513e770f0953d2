/*
 * Shows five on/off settings and keeps each one in GlobalPreferManager under a fixed key. The user
 * leaves for MainScreen through either the on-screen back button or the system back key. onCreate
 * sets the layout and then calls initUI, which wires the boxes and loads their saved values. It
 * then starts the slide-up entrance animation and shows a bottom banner through Appodeal. Each box
 * writes its own preference when it changes, so there is no save step, and leaving the screen only
 * navigates.
 */
package com.eldavo.sudoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdView;

import org.obtevo.GlobalPreferManager;

public class SettingScreen extends BasicActivity{

	Button btn_back;
	CheckBox chkMusic,chkSound,chkShowTimer,chkPreventSleeping,chkRemoveNumbers;
	private AdView adView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_screen);
		initUI();
		loadAnimation();
		setAds();
	}

	/**
	 * Asks Appodeal to show its banner at the bottom of this activity; onCreate calls it once,
	 * after the layout is set.
	 */
	public void setAds(){
		Appodeal.show(this, Appodeal.BANNER_BOTTOM);
		
	}
	
	/**
	 * Replaces the default back behaviour, so the back key opens a fresh MainScreen exactly as the
	 * on-screen back button does.
	 */
	@Override
	public void onBackPressed() {
		gotoMainScreen();
	}
	
	private void initUI() {
		chkMusic = (CheckBox)findViewById(R.id.chkMusic);
		chkSound = (CheckBox)findViewById(R.id.chkSound);
		chkShowTimer = (CheckBox)findViewById(R.id.chkShowTimer);
		chkPreventSleeping = (CheckBox)findViewById(R.id.ChkSleep);
		chkRemoveNumbers = (CheckBox)findViewById(R.id.chkHideCompletedNumber);
		
		// Each listener plays the click sound and stores the box's state on every change, whether
		// the user or the code below made it.
		chkMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
				GlobalPreferManager.setBoolean("MUSIC", chkMusic.isChecked());
			}
		});
		
		chkSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
				GlobalPreferManager.setBoolean("SOUND", chkSound.isChecked());
			}
		});
		
		chkShowTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
				GlobalPreferManager.setBoolean("SHOW_TIMER", chkShowTimer.isChecked());
			}
		});
		
		chkPreventSleeping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
				GlobalPreferManager.setBoolean("PREVENT_SLEEPING", chkPreventSleeping.isChecked());
			}
		});
		
		chkRemoveNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
				GlobalPreferManager.setBoolean("REMOVE_NUMBER", chkRemoveNumbers.isChecked());
			}
		});
		
		// The listeners are registered before these calls. A stored value that differs from a
		// box's layout state therefore fires that box's listener, which plays the click sound and
		// writes the same value back. A key that was never stored reads as true, so every setting
		// starts switched on.
		chkMusic.setChecked(GlobalPreferManager.getBoolean("MUSIC", true));
		chkSound.setChecked(GlobalPreferManager.getBoolean("SOUND", true));
		chkShowTimer.setChecked(GlobalPreferManager.getBoolean("SHOW_TIMER",true));
		chkPreventSleeping.setChecked(GlobalPreferManager.getBoolean("PREVENT_SLEEPING", true));
		chkRemoveNumbers.setChecked(GlobalPreferManager.getBoolean("REMOVE_NUMBER", true));
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
				gotoMainScreen();
			}
		});
	}

	/**
	 * Starts MainScreen with a plain intent and then finishes this activity, so this screen is not
	 * left on the back stack under the new one.
	 */
	private void gotoMainScreen(){
		Intent intent = new Intent(SettingScreen.this, MainScreen.class);
		startActivity(intent);
		finish();
	}

	private void loadAnimation() {
		findViewById(R.id.layout_container).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
	}
}
