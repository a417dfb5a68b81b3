package com.mivorio.dev623845.app691618;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    /**
     * Starts the activity once the app's interstitial is done with it.
     */
    public static void start(final Activity activity, final Intent intent) {
        MivorioApplication.getInstance().getInterstitial().showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
