/*
 * Tests the interstitial helper's showThen, which runs a given action at a moment set by the
 * helper's state: at once, after the ad shows, after it is dismissed, or after it is dismissed or
 * fails. ShownAd is a subclass that always reports an enabled, ready, shown ad, so only its state
 * changes between cases. The last test checks that AudioItem survives a Bundle parcel round trip,
 * and how a Paused broadcast treats the static currentAudio and audioPending fields.
 */
package com.mivorio.dev623845.app691618;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * Counts how often action has run; each case resets it to zero.
     */
    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    /** An interstitial whose ad shows, in the given state. */
    static final class ShownAd extends InterstitialHelperBase {
        private final int state;

        ShownAd(int state) {
            this.state = state;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isAdEnabled() {
            return true;
        }

        @Override
        protected boolean canShowAd() {
            return true;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isReady() {
            return true;
        }

        @Override
        protected boolean showInterstitial(Activity target) {
            return true;
        }
    }

    @Test
    public void theAppsInterstitialRunsTheActionAtOnce() {
        // The application's own interstitial shows no ad here, so showThen returns false and runs
        // the action straight away.
        assertFalse(MivorioApplication.getInstance().getInterstitial().showThen(action));
        assertEquals(1, runs);
    }

    @Test
    public void eachStateRunsTheActionOnceAtItsMoment() {
        // State, then the runs after showThen, after a failed ad and after its dismissal.
        int[][] cases = {
                {AdState.IMMEDIATE, 1, 1, 1},
                {AdState.AFTER_SHOW, 1, 1, 1},
                {AdState.AFTER_DISMISS, 0, 0, 1},
                {AdState.AFTER_DISMISS_OR_FAIL, 0, 1, 1},
        };
        for (int[] c : cases) {
            runs = 0;
            ShownAd ad = new ShownAd(c[0]);
            // showThen returns true because ShownAd reports the ad as shown.
            assertTrue(ad.showThen(action));
            assertEquals("state " + c[0], c[1], runs);
            ad.onAdFailed();
            assertEquals("state " + c[0], c[2], runs);
            ad.onAdDismissed();
            assertEquals("state " + c[0], c[3], runs);
        }
    }

    @Test
    public void audioItemParcelsAndOnlyAPendingPausedBroadcastStoresIt() {
        Bundle bundle = new Bundle();
        // An AudioItem is created from an empty parcel and then sent through a Bundle written to
        // and read back from a Parcel.
        bundle.putParcelable("item", AudioItem.CREATOR.createFromParcel(Parcel.obtain()));
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The Bundle needs AudioItem's class loader to rebuild the parcelable.
        AudioItem item = parcel.readBundle(AudioItem.class.getClassLoader()).getParcelable("item");
        assertTrue(item instanceof AudioItem);

        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The broadcast carries the name of the Paused playback state as its extra.
        Intent paused = new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name());
        InterstitialHelperBase.currentAudio = item;
        InterstitialHelperBase.audioPending = false;
        // sendBroadcastSync delivers the broadcast before it returns, so the asserts right after
        // see its effect; with audioPending false, currentAudio is left as it was.
        broadcaster.sendBroadcastSync(paused);
        assertSame(item, InterstitialHelperBase.currentAudio);

        InterstitialHelperBase.audioPending = true;
        // With audioPending true, the same Paused broadcast clears the flag and replaces
        // currentAudio with a different object.
        broadcaster.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.audioPending);
        assertNotSame(item, InterstitialHelperBase.currentAudio);
    }
}
