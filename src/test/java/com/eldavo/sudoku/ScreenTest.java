/*
 * Base for the Robolectric screen tests. Before each test it points GlobalPreferManager at the
 * application's preferences and registers media info for each raw sound, so ShadowMediaPlayer can
 * prepare and play them. Its static helpers follow a click to the next activity, wait for
 * GamePlay's background puzzle, and let running animations finish.
 */
package com.eldavo.sudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.obtevo.GlobalPreferManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Shared set-up: fresh preferences and playable sounds, as the app sees them on a device. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void setUpPreferencesAndSounds() {
        // Must run before any activity reads a setting. Robolectric gives each test a new
        // application, so stored values do not carry over between tests.
        GlobalPreferManager.initializePreferenceManager(RuntimeEnvironment.getApplication());
        for (int raw : new int[] {R.raw.sound_background, R.raw.sound_press, R.raw.sound_number, R.raw.sound_wrong}) {
            // Each raw sound is given a 600000 ms duration and no preparation delay. The URI has
            // to match the data source the app's player uses, or the shadow cannot find the media
            // info.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.eldavo.sudoku/" + raw),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    /** Clicks the view and returns the screen it opened, checking that the clicked screen finished. */
    static Intent clickOpens(Activity activity, int viewId, Class<?> next) {
        activity.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // following one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(next.getName(), intent.getComponent().getClassName());
        org.junit.Assert.assertTrue(activity.isFinishing());
        return intent;
    }

    /** Lets the puzzle thread finish and its result reach the board, as the UI thread would. */
    static void waitForPuzzle(GamePlay game) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds. Sleeping lets the worker thread progress,
        // and idle() runs the main-looper messages it posted.
        for (int i = 0; i < 250 && game.img_loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the loading image is still visible after the limit.
        org.junit.Assert.assertEquals(View.INVISIBLE, game.img_loading.getVisibility());
    }

    /** Plays the animations that the UI is running, such as the number button's flip. */
    static void runAnimations() {
        // Advances the main looper's clock by 500 ms without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
