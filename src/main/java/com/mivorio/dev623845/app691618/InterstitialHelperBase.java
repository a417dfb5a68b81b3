package com.mivorio.dev623845.app691618;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	private Runnable pendingAction;
	static Context appContext;
	boolean ready;
	static boolean audioPending;
	static AudioItem currentAudio;
	static AudioServiceReceiver audioReceiver;
	static android.support.v4.content.LocalBroadcastManager localBroadcaster;

	protected abstract int getState();

	protected abstract boolean isAdEnabled();

	protected abstract boolean canShowAd();

	protected abstract void loadAd();

	protected abstract boolean isReady();

	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			// Cleared after running so an action fires at most once per showThen.
			pendingAction = null;
		}
	}

	public InterstitialHelperBase()
	{
		ready = true;
	}

	/**
	 * Stores the action to run once the ad flow is done. The action runs right away
	 * when the state asks for it or when no ad is shown.
	 *
	 * @param action	The action to execute
	 * @return The result of {@link #canShowAd()}
	 */
	public final boolean showThen(Runnable action)
	{
		// Each call replaces any action still waiting from an earlier call.
		pendingAction = action;
		// With IMMEDIATE the action runs before the ad decision; runPendingAction clears it, so
		// the check below cannot run it a second time.
		if (getState() == AdState.IMMEDIATE)
		{
			runPendingAction();
			AdManager.onInterstitialHandled();
		}

		boolean shown = canShowAd();
		// No ad, or the AFTER_SHOW state: the action runs now instead of waiting for dismissal.
		if (!shown || getState() == AdState.AFTER_SHOW)
		{
			runPendingAction();
			AdManager.onInterstitialHandled();
		}

		return shown;
	}

	protected final void onAdDismissed()
	{
		// Dismissal runs the action in both AFTER_DISMISS states; AdManager is notified in every
		// state.
		if (getState() == AdState.AFTER_DISMISS || getState() == AdState.AFTER_DISMISS_OR_FAIL)
		{
			runPendingAction();
		}
		AdManager.onInterstitialHandled();
	}

	protected final void onAdFailed()
	{
		// A failed ad runs the action only in AFTER_DISMISS_OR_FAIL; with AFTER_DISMISS it is left
		// waiting.
		if (getState() == AdState.AFTER_DISMISS_OR_FAIL)
		{
			runPendingAction();
		}
		AdManager.onInterstitialHandled();
	}

	protected abstract boolean showInterstitial(Activity target);

	/**
	 * Gets the placement name for the interstitial this class represents
	 * @return a string representing the interstitial name
	 */
	public String getPlacementName()
	{
		return "developer_forgot_about_this_one";
	}

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ((intent != null) && ("".equals(intent.getAction())))
			{
				String stateName = intent.getStringExtra("");
				// Enum.valueOf throws IllegalArgumentException on an unknown name and
				// NullPointerException when the extra is missing.
				AudioPlayer.PlaybackState state = AudioPlayer.PlaybackState.valueOf(stateName);
				switch (state)
				{
					case Paused:
						// Only the first Paused broadcast after audioPending is set stores the
						// item; the flag is then cleared.
						if (audioPending)
						{
							currentAudio = intent.getParcelableExtra("");
							audioPending = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
