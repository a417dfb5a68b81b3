package com.mivorio.dev623845.app691618;

/**
 * Stand-in for the ad SDK's interstitial states: when InterstitialHelperBase runs its pending action.
 */
public final class AdState {
    /** Before the ad decision. */
    public static final int IMMEDIATE = 0;
    /** As soon as the ad is shown. */
    public static final int AFTER_SHOW = 1;
    /** When the ad is dismissed. */
    public static final int AFTER_DISMISS = 2;
    /** When the ad is dismissed or fails. */
    public static final int AFTER_DISMISS_OR_FAIL = 3;
}
