/*
 * Runnable that starts a stored animation on a view when run, holding the view only weakly.
 */
package com.mivorio.dev712582.app767614;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationRunnable implements Runnable {
    private final Animation animation;
    /**
     * A pending runnable does not keep the view alive; once the view is collected, run does
     * nothing.
     */
    private final WeakReference<View> viewRef;

    public AnimationRunnable(final View v, final Animation a) {
        viewRef = new WeakReference<View>(v);
        animation = a;
    }

    @Override
    public final void run() {
        final View v = viewRef.get();
        final Animation a = animation;
        // Views that are GONE when this runs are skipped.
        if (v != null && a != null && v.getVisibility() != View.GONE) {
            v.startAnimation(a);
        }
    }
}
