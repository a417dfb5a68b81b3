package com.mivorio.dev623845.app691618;

public final class AudioPlayer {
    /**
     * Playback states, sent by name in the audio service's broadcasts.
     */
    public enum PlaybackState {
        Paused
    }
}
