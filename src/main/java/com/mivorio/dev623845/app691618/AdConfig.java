package com.mivorio.dev623845.app691618;

/**
 * Stand-in for the ad network's configuration: the app carries no ad SDK. Only the banner format
 * that the screens ask for.
 */
public final class AdConfig {
    public enum AdFormat {
        CONTENT
    }
}
