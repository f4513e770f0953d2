// Stand-in for the Appodeal ad SDK, which is not served here and is not rebuilt: it shows no ad and
// only logs what it is asked.
package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;

public class Appodeal {
    public static final int BANNER_BOTTOM = 8;

    public static void show(Activity activity, int adTypes) {
        // Only logs, where Appodeal displays the ad.
        Log.i("Appodeal", "show " + adTypes + " on " + activity.getLocalClassName());
    }
}
