// Stand-in for the Appjolt SDK, which is not served here and is not rebuilt: it only logs the call.
package com.appjolt.sdk;

import android.content.Context;
import android.util.Log;

public class Appjolt {
    public static void init(Context context) {
        Log.i("Appjolt", "init " + context.getPackageName());
    }
}
