/*
 * Initializes the Appjolt SDK once when the application process starts.
 */
package com.eldavo.sudoku;

import android.app.Application;

import com.appjolt.sdk.Appjolt;

public class MyApplication extends Application {
    @Override
    public void onCreate(){
        super.onCreate();
        Appjolt.init(this);
    }
}
