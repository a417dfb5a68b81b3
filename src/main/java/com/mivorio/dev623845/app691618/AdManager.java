package com.mivorio.dev623845.app691618;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad manager: the app's ad network is "none" and no ad SDK is built in, so the
 * banner areas (contentAdLayout, hidden in the layouts) stay empty and hidden, and the screen and
 * interstitial events go nowhere.
 */
public final class AdManager {
    public static void setup(Activity activity, LinearLayout adLayout) {
    }

    public static void setupContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdFormat format) {
    }

    public static void onScreenCreated() {
    }

    public static void onInterstitialHandled() {
    }
}
