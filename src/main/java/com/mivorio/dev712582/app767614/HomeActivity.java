/*
 * Lists four titles: the first three rows open the matching screens through ActivityLauncher, so
 * an interstitial may come first, and the last row runs Market237435's intent. It ends the
 * analytics session when it truly finishes and answers MivorioActivity's layout and toolbar
 * questions, taking its parents from activity_000_classes.
 */
package com.mivorio.dev712582.app767614;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the app's screens and its store link by their titles.
 */
public class HomeActivity extends MivorioActivity {

    /**
     * SCREENS and TITLES line up by index; TITLES has one extra last entry, for the store row.
     */
    private static final Class<?>[] SCREENS = {
            Custompage600197.class, Gallery135194.class, Youtube167615.class };

    private static final int[] TITLES = {
            R.string.Custompage600197_activity_title, R.string.Gallery135194_activity_title,
            R.string.Youtube167615_activity_title, R.string.Market237435_activity_title };

    /**
     * Shared by all HomeActivity instances; it keeps no state.
     */
    private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 2 open a screen; row 3 equals SCREENS.length and falls to the store
                // link.
                if (position < SCREENS.length) {
                    ActivityLauncher.launch(HomeActivity.this, new Intent(HomeActivity.this, SCREENS[position]));
                } else {
                    new Market237435().runIntent(HomeActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The home screen is the app's root: when it finishes, the app is closed.
        if (isFinishing()) {
            Analytics.endSession();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is enabled only when activity_000_classes names a first class other than HomeActivity
        // itself.
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home_main);
    }
}
