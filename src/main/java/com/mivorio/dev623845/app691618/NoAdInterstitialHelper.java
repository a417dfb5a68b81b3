package com.mivorio.dev623845.app691618;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Stand-in for the interstitial of the app's ad network, "none": no ad SDK is built in, so an ad is
 * never ready and showThen runs its action at once. It also registers the audio service receiver.
 */
public class NoAdInterstitialHelper extends InterstitialHelperBase {

    public NoAdInterstitialHelper(Context context) {
        appContext = context.getApplicationContext();
        localBroadcaster = LocalBroadcastManager.getInstance(appContext);
        audioReceiver = new AudioServiceReceiver();
        localBroadcaster.registerReceiver(audioReceiver, new IntentFilter(""));
    }

    @Override
    protected int getState() {
        return AdState.AFTER_DISMISS;
    }

    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    protected boolean canShowAd() {
        return isAdEnabled() && isReady();
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean showInterstitial(Activity target) {
        return false;
    }
}
