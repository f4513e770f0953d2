/*
 * Robolectric tests that start real activities and follow the intents their buttons and back key
 * launch, checking what each screen shows and what it stores. Preferences and playable sounds come
 * from ScreenTest's set-up. Each screen is built fresh with buildActivity().setup(), which runs
 * create, start and resume.
 */
package com.eldavo.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.obtevo.GlobalPreferManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Start, menu, help, scores and settings, through the screens as the app joins them. */
public class AppTest extends ScreenTest {

    @Test
    public void appStartsOnMainScreenWithMusic() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The Appjolt stub only logs, so an entry under its tag shows that init ran during
        // start-up.
        assertTrue(ShadowLog.getLogsForTag("Appjolt").size() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_play).getVisibility());
        // player is the background music MediaPlayer. It can play only because ScreenTest
        // registered media info for the raw sounds.
        assertTrue(main.player.isLooping());
        assertTrue(main.player.isPlaying());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        int[] buttons = {R.id.btn_play, R.id.btn_setting, R.id.btn_score, R.id.btn_help};
        Class<?>[] screens = {SelectLevelScreen.class, SettingScreen.class, ScoreScreen.class, HelpScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new MainScreen is built for each button, since clickOpens expects the clicked
            // screen to finish.
            clickOpens(Robolectric.buildActivity(MainScreen.class).setup().get(), buttons[i], screens[i]);
        }
    }

    @Test
    public void helpGoesBackToMainScreen() {
        HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
        clickOpens(help, R.id.btn_back, MainScreen.class);
        help = Robolectric.buildActivity(HelpScreen.class).setup().get();
        // System back must also start MainScreen, not only finish the help screen.
        help.onBackPressed();
        assertEquals(MainScreen.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scoresShowWonTimesAndDashesElsewhere() {
        // Level index 2 appears at adapter position 2 as LEVEL3, and 75 seconds is shown as "01 :
        // 15".
        GlobalPreferManager.setBestScoreOnLevel(2, 75);
        ScoreScreen scores = Robolectric.buildActivity(ScoreScreen.class).setup().get();
        ListView list = scores.findViewById(R.id.listScores);
        // One row per level, matching the twelve BEST_SCORE keys.
        assertEquals(12, list.getAdapter().getCount());
        View won = list.getAdapter().getView(2, null, list);
        assertEquals("LEVEL3", ((TextView) won.findViewById(R.id.txtLevelNumber)).getText().toString());
        assertEquals("01 : 15", ((TextView) won.findViewById(R.id.txtScore)).getText().toString());
        // Position 11 has no stored time, so it reads 0 and shows dashes.
        View notWon = list.getAdapter().getView(11, null, list);
        assertEquals("-- : --", ((TextView) notWon.findViewById(R.id.txtScore)).getText().toString());
        clickOpens(scores, R.id.btn_back, MainScreen.class);
    }

    @Test
    public void settingIsStoredAndShownAgain() {
        SettingScreen settings = Robolectric.buildActivity(SettingScreen.class).setup().get();
        // Nothing is stored for this box, so its checked state comes from its default.
        assertTrue(((CheckBox) settings.findViewById(R.id.chkHideCompletedNumber)).isChecked());
        ((CheckBox) settings.findViewById(R.id.chkMusic)).performClick();
        // The default of true makes this assert fail if the click wrote nothing.
        assertFalse(GlobalPreferManager.getBoolean("MUSIC", true));
        clickOpens(settings, R.id.btn_back, MainScreen.class);
        // A new instance has to read the stored value back, since no state survives in the old
        // activity.
        settings = Robolectric.buildActivity(SettingScreen.class).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.chkMusic)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.chkSound)).isChecked());
    }

    @Test
    public void musicAndSoundOffPlayNothing() {
        GlobalPreferManager.setBoolean("MUSIC", false);
        GlobalPreferManager.setBoolean("SOUND", false);
        // A one-element array lets the lambda count, because a local int cannot be changed inside
        // it.
        final int[] created = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0]++);
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // With MUSIC off, no background player is created.
        assertNull(main.player);
        main.findViewById(R.id.btn_play).performClick();
        // With SOUND off, the play button's click creates no MediaPlayer either.
        assertEquals(0, created[0]);
        GlobalPreferManager.setBoolean("SOUND", true);
        // SOUND is read at play time, so switching it on mid-screen makes the next click sound
        // create a player.
        main.playSoundFile(BasicActivity.BUTTON_CLICK_SOUND_ID);
        assertEquals(1, created[0]);
    }
}
