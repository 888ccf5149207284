package com.mivorio.dev712582.app767614;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of every screen: lays out the screen, shows its title in the action bar and Up when the
 * parent screen is reachable, and reports the screen to the analytics and ad parts.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Tells whether Up can reach the parent screen: a screen that names a parent other than
     * itself has one.
     */
    static class ReachabilityChecker {
        public boolean isReachable(Activity activity, String style) {
            // Every screen checked must be a MivorioActivity, or this cast throws
            // ClassCastException.
            String[] parents = ((MivorioActivity) activity).getParentClassNamesArray();
            // Null or empty parents mean no Up. A screen that lists itself first is a root.
            return parents != null && parents.length > 0
                    && !activity.getClass().getName().equals(parents[0]);
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /** The DetailOverrides style a detail screen lays over the app's theme. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme styles are applied before super.onCreate so that the window and its views are
        // built with them.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Runs on every screen's create, with the application context so no screen is held.
        com.flurry.android.FlurryAgent.init(getApplicationContext(), new LaunchListener());
        setContentView();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Up shows only when isParentReachable allows it; onOptionsItemSelected checks it
                // again.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // A detail screen goes back to the screen it came from; any other screen to its parent.
            if (!isDetailActivity()) {
                try {
                    // CLEAR_TOP returns to an existing parent and closes the screens above it,
                    // instead of stacking a new copy.
                    Intent parent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                    parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(parent);
                } catch (ClassNotFoundException e) {
                    // An unknown parent class leaves this screen open and the press unhandled.
                    return false;
                }
            }
            // Every handled Up closes this screen, whether or not a parent was started.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logPageView(getActivityTypeForAnalytics());
        AdFallbackManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdFallbackManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdFallbackManager.onDestroy(this);
    }
}
