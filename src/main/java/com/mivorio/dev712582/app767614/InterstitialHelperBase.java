/*
 * Base for interstitial ad helpers: subclasses report whether an ad is ready and when a caller's
 * action should run, and show, onAdClosed and onAdFailed run that action at the matching moment.
 * The action is kept in pendingAction and cleared once it runs, so each stored action runs at most
 * once, and the banner is refreshed alongside. A nested receiver and static fields keep audio
 * pause state shared across instances.
 */
package com.mivorio.dev712582.app767614;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings({ "deprecation", "static-method" })
public abstract class InterstitialHelperBase {
	@SuppressWarnings("hiding")
	static Context appContext;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			if ("".equals(intent.getAction())) {
				String state = intent.getStringExtra("");

				switch (PlayerState.State.valueOf(state)) {
				case Paused:
					if (pausedByAudio) {
						currentAudio = intent.getParcelableExtra("");
						pausedByAudio = false;
					}
					break;
				default:
					break;

				}
			}
		}
	}

	boolean autoShow = true;

	static AudioItem currentAudio;
	static boolean pausedByAudio;

	private Runnable pendingAction;

	static AudioServiceReceiver audioReceiver;

	protected abstract boolean canShowFrom(Activity context);

	protected abstract DisplayTiming getDisplayTiming();

	protected abstract boolean isLoaded();

	protected abstract boolean isReady();

	protected abstract void load();

	// Stores the action, then runs it first for RUN_BEFORE_SHOWING, or right away when no ad is
	// ready or the timing is RUN_AFTER_SHOWING; otherwise it waits for onAdClosed or onAdFailed.
	// Example: RUN_ON_CLOSED with a ready ad returns true and keeps the action pending.
	public final boolean show(Runnable onWhenShown) {
		this.pendingAction = onWhenShown;
		boolean ready;

		if (getDisplayTiming() == DisplayTiming.RUN_BEFORE_SHOWING) {
			runPendingAction();
			AdBannerHelper.refreshBanner();
		}

		ready = isReady();
		if(!ready ||
			getDisplayTiming() == DisplayTiming.RUN_AFTER_SHOWING)
		{
			runPendingAction();
			AdBannerHelper.refreshBanner();
		}
		return ready;
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected void onAdShown() {
	}

	protected final void onAdClosed() {
		if(getDisplayTiming() == DisplayTiming.RUN_ON_CLOSED ||
				getDisplayTiming() == DisplayTiming.RUN_ON_CLOSED_OR_FAILED) {
			runPendingAction();
		}
		AdBannerHelper.refreshBanner();
	}

	protected final void onAdFailed() {
		// With RUN_ON_CLOSED alone, a failed ad leaves the action pending.
		if(getDisplayTiming() == DisplayTiming.RUN_ON_CLOSED_OR_FAILED) {
			runPendingAction();
		}
		AdBannerHelper.refreshBanner();
	}
}
