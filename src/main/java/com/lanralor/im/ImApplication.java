package com.lanralor.im;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The application: sets up the helpers that need the app context.
 */
public class ImApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
