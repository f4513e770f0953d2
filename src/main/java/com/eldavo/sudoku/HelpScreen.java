/*
 * Shows the help layout. The back button plays the click sound, and both it and the system back
 * key start a new MainScreen and finish this screen.
 */
package com.eldavo.sudoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows how to play. Leaving it always starts a new MainScreen, since MainScreen finished itself
 * when opening this screen.
 */
public class HelpScreen extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
                gotoMainScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling already finishes this screen; gotoMainScreen then starts
        // MainScreen, and its second finish() changes nothing.
        super.onBackPressed();
        gotoMainScreen();
    }

    private void gotoMainScreen() {
        Intent intent = new Intent(this, MainScreen.class);
        startActivity(intent);
        finish();
    }
}
