package com.mivorio.dev712582.app767614;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

/**
 * Screen for one configured YouTube feed. It supplies the base activity with its feed URL, titles,
 * layout, menu and a 16:9 aspect ratio. It also wires an optional pull-to-refresh control to the
 * base class's refresh and refresh-indicator hooks.
 */
public class Youtube167615 extends YouTubeActivityBase  {

    /**
     * Static, so one checker is shared by every instance of this screen.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    private SwipeRefreshLayout refreshLayout;

    /**
     * Built lazily on first use and then shared by all instances of this screen.
     */
    private static YouTubeItemBindingUtils itemBindingUtils;

    @Override
    protected final String getFeedUrl()
    {
        return getString(R.string.Youtube167615_youtube_feed_url);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Youtube167615_activity_title);

         refreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // The layout may lack swipe_container; the refresh-indicator methods below also do nothing
        // in that case.
        if (null != refreshLayout) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Youtube167615.this.refreshFeed(true);
                }
            });
        }

	}

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Youtube167615_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "YouTube";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override public ItemBindingUtils getItemBindingUtils() {
        if (null == itemBindingUtils) {
            itemBindingUtils = new YouTubeItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Asks the shared checker whether the parent screen, under the key "material", can be
        // reached from this one.
        return reachabilityChecker.isReachable(this,"material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    // Set the content view
    protected void setContentView()
    {
        setContentView(R.layout.youtube_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        // Returns the superclass result, so the base class decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Save UI state changes to the savedInstanceState.
    // This bundle will be passed to onCreate if the process is
    // killed and restarted.
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected final void showRefreshIndicator()
    {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected final void hideRefreshIndicator()
    {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final AspectRatioConfig createAspectRatioConfig()
    {
        // Passes "16:9" as the aspect ratio for the base class's video item layout.
        return new AspectRatioConfig(this, "16:9");
    }
}
