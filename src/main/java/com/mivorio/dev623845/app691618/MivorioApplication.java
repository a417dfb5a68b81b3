package com.mivorio.dev623845.app691618;

import android.app.Application;

/**
 * The app: gives the running instance and the one interstitial helper that navigation runs through.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    private InterstitialHelperBase interstitial;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitial = new NoAdInterstitialHelper(this);
    }

    public InterstitialHelperBase getInterstitial() {
        return interstitial;
    }
}
