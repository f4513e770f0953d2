/*
 * Static wrapper over one SharedPreferences file named "sudoku", holding booleans for settings and
 * one int per level for best times. Every method reads mPreferences, so a call made before
 * initialization throws NullPointerException.
 */
package org.obtevo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and best times, kept in its SharedPreferences. initializePreferenceManager
 * must run before any other call.
 */
public class GlobalPreferManager {

	private static final int LEVEL_COUNT = 12;
	private static SharedPreferences mPreferences;

	public static void initializePreferenceManager(Context context) {
		// Uses the application context so the static field does not hold an activity. Calling this
		// again just replaces the instance.
		mPreferences = context.getApplicationContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return mPreferences.getBoolean(key, defaultValue);
	}

	public static void setBoolean(String key, boolean value) {
		// apply() writes to disk in the background, but getBoolean sees the new value at once.
		mPreferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * Best time in seconds for each level, by zero-based index; 0 for a level not won yet.
	 */
	public static int[] getBestScores() {
		int[] scores = new int[LEVEL_COUNT];
		for (int i = 0; i < LEVEL_COUNT; i++) {
			// Keys run from BEST_SCORE_0 to BEST_SCORE_11, and a missing key reads as 0.
			scores[i] = mPreferences.getInt("BEST_SCORE_" + i, 0);
		}
		return scores;
	}

	public static void setBestScoreOnLevel(int level, int seconds) {
		// Overwrites without comparing against the stored time.
		mPreferences.edit().putInt("BEST_SCORE_" + level, seconds).apply();
	}

	/**
	 * Seconds as "mm : ss".
	 */
	public static String getTimeFormat(int seconds) {
		// 75 seconds gives "01 : 15". Minutes are not capped at 59, so 3600 gives "60 : 00".
		return String.format("%02d : %02d", seconds / 60, seconds % 60);
	}
}
