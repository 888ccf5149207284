/*
 * Hosts one WebView screen inside the app's activity framework. onCreate configures the WebView
 * and picks the first page in a fixed order: an asset page named by an intent extra, then saved
 * state, then a default URL from a string resource. PageClient decides for each navigation whether
 * the WebView loads a URL itself or hands it to another app through an intent, and it records what
 * it saw in lastUrl. PageChromeClient answers storage quota and geolocation prompts; a prompt that
 * needs a runtime permission parks its callback and origin in fields, and
 * onRequestPermissionsResult consumes them under request code 1. Lifecycle callbacks pause and
 * resume the WebView and cookie syncing together with the activity.
 */
package com.mivorio.dev712582.app767614;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage600197 extends MivorioActivity
{
    /**
     * -1 means the theme is not resolved yet; onCreate fills it from ThemeHelper only while it is
     * still -1.
     */
    int themeStyle = -1;

    WebView webView;

    /**
     * Stays null until onCreateOptionsMenu runs, which can be after page loading has begun, so
     * every use checks for null first.
     */
    MenuItem refreshItem;

    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult counts the request as granted only if every entry is granted.
     */
    private static String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private int pendingState = -1;

    /**
     * When true, handleUrl passes non-asset URLs of unlisted schemes to other apps. When false,
     * those URLs load in the WebView instead.
     */
    private boolean handleUrlsInternally = true;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created in the middle of a
     * load can show the indicator straight away.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and PageChromeClient's prompt
     * handling; while false, every prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch that drives five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Together with pendingGeoOrigin, holds a geolocation prompt between the permission request
     * and its result; both must be non-null for the result to be delivered to the page.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;

    private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it on
     * webView. It does nothing while webView is null, and it swallows a missing method or a failed
     * call, so a name the running platform lacks simply has no effect.
     */
    private void invokeWebViewMethod( final String methodName )
    {
        if( webView != null ) {
            try {
                final Method webViewMethod = WebView.class.getMethod( methodName );
                webViewMethod.invoke( webView );
            }
            catch( final NoSuchMethodException noSuchMethodException ) {
            }
            catch( final IllegalAccessException | InvocationTargetException exception ) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view shows the loading indicator. If the menu does not
     * exist yet, onCreateOptionsMenu calls this later, provided pageLoading is still true.
     */
    protected final void showLoadingIndicator()
    {
        if( this.refreshItem != null ) {
            this.refreshItem.expandActionView();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString( R.string.Custompage600197_activity_title );
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return this.getResources().getStringArray( R.array.activity_000_classes );
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ReachabilityChecker parentChecker = new MivorioActivity.ReachabilityChecker();

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable( this, "material" );
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Resolving the theme only while it is still -1 keeps a value that is already set.
        if( themeStyle == -1 ) {
            themeStyle = ThemeHelper.getThemeId( this );
        }
        this.setToolbarTitle( R.string.Custompage600197_activity_title );

        // See if the activity was started with arguments
        String navigationPage = "";
        // The extra may be absent, which leaves navigationPage null; the null check before loading
        // covers that case.
        Intent callerIntent = this.getIntent();
        if( callerIntent != null ) {
            // The page to show is passed as an extra
            navigationPage = callerIntent.getStringExtra( "com.mivorio.dev712582.app767614.NAVIGATION_PAGE" );
        }

        // Initialize the CookieSyncManager
        CookieSyncManager.createInstance( this );

        // Initialize the WebView
        this.webView = (WebView) findViewById( R.id.webView1 );
        // Both clients are inner classes. They read and write this activity's fields: the pending
        // geolocation request, pageLoading and refreshItem.
        final PageChromeClient webViewChromeClient = new PageChromeClient();
        this.webView.setWebChromeClient( webViewChromeClient );
        if( this.geolocationEnabled ) {
            this.webView.getSettings().setGeolocationEnabled( true );
        }
        this.webView.setWebViewClient( new PageClient() );
        this.webView.getSettings().setJavaScriptEnabled( true );
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
        this.webView.getSettings().setLightTouchEnabled( true );
        this.webView.getSettings().setDatabaseEnabled( true );
        // The database path is built from the package name, giving the app's private databases
        // directory.
        this.webView.getSettings().setDatabasePath( "/data/data/" + this.getPackageName() + "/databases/" );

        // Enable DOM storage
        this.webView.getSettings().setDomStorageEnabled( true );

        // Mixed-content mode and third-party cookie acceptance exist only from Lollipop on, so
        // older platforms skip both settings.
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ) {
            this.webView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );

            CookieManager.getInstance().setAcceptThirdPartyCookies( webView, true );
        }

        if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1 ) {
            this.webView.getSettings().setPluginState( WebSettings.PluginState.ON );
        }

        this.webView.getSettings().setBuiltInZoomControls( this.zoomEnabled );
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
        this.webView.getSettings().setDisplayZoomControls( false );
        this.webView.getSettings().setSupportZoom( this.zoomEnabled );
        this.webView.getSettings().setLoadWithOverviewMode( this.zoomEnabled );
        this.webView.getSettings().setUseWideViewPort( this.zoomEnabled );

        // A download is handed to an ACTION_VIEW intent carrying the URL and its MIME type. If no
        // activity accepts it, the bare URL goes to FeatureFlags.openUrl instead.
        this.webView.setDownloadListener( new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart( final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength ) {
                final Intent downloadIntent = new Intent( Intent.ACTION_VIEW );
                downloadIntent.setDataAndType( Uri.parse( url ), mimeType );

                try {
                    Custompage600197.this.startActivity( downloadIntent );
                }
                catch( final ActivityNotFoundException activityNotFound ) {
                    FeatureFlags.openUrl( Custompage600197.this.webView.getContext(), url );
                }
            }
        } );

        // Load the specified local content
        if( navigationPage != null && navigationPage.equals( "" ) == false ) {
            String navigationPageUrl = "file:///android_asset/" + "Custompage600197" + navigationPage;

            this.webView.loadUrl( navigationPageUrl );
        }
        // Restore the saved state after a configuration change
        else if( savedInstanceState != null ) {
            this.webView.restoreState( savedInstanceState );
        }
        // Load the default URL
        else {
            this.webView.loadUrl( getString( R.string.Custompage600197_webview_content ) );
        }

        // Display ads
        AdBannerHelper.displayAd( this, (LinearLayout) this.findViewById( R.id.contentAdLayout ), AdConfig.AdSize.NONE );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.webview_options_menu, menu );

        // Kept so the WebViewClient callbacks can expand or collapse the indicator later.
        this.refreshItem = menu.findItem( R.id.refresh );
        if( this.pageLoading ) {
            showLoadingIndicator();
        }

        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // The back key first walks back through the WebView history. The activity handles the key
        // only when the WebView has nowhere to go back to.
        if( (keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack() ) {
            this.webView.goBack();

            return true;
        }

        return super.onKeyDown( keyCode, event );
    }
    @Override
    public boolean onOptionsItemSelected( android.view.MenuItem item )
    {
        switch( item.getItemId() ) {
            case R.id.refresh:
                // Reloads the current page. The selection is consumed even if webView is null.
                if( this.webView != null ) {
                    this.webView.reload();
                }
                return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Pauses the WebView through reflection and stops cookie syncing; onResume undoes both
        // steps in the same order.
        invokeWebViewMethod( "onPause" );
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult( final int requestCode, final String permissions[], final int[] grantResults )
    {
        switch( requestCode ) {
            // Matches the request code used by PageChromeClient for location permissions.
            case 1:
                // Check if the callback was left around
                if( this.pendingGeoCallback != null && this.pendingGeoOrigin != null ) {
                    // If the request was cancelled, an empty results array is returned
                    boolean permissionGranted = false;

                    // A cancelled request returns an empty array and stays denied. Otherwise one
                    // denial is enough to deny; for example, {GRANTED, DENIED} gives false.
                    if( grantResults.length > 0 ) {
                        permissionGranted = true;

                        // The permission request could have asked for more than one, check all
                        for( int index : grantResults ) {
                            if( index != PackageManager.PERMISSION_GRANTED ) {
                                permissionGranted = false;
                                break;
                            }
                        }
                    }

                    // Passing false for retain stops the WebView from remembering the answer.
                    // Clearing both fields afterwards means a later result cannot reuse the
                    // callback.
                    this.pendingGeoCallback.invoke( this.pendingGeoOrigin, permissionGranted, false );
                    this.pendingGeoCallback = null;
                    this.pendingGeoOrigin = null;
                    break;
                }
                // No pending geolocation request, let the base class handle it

            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        invokeWebViewMethod( "onResume" );
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // Saves the WebView history into the bundle, and onCreate restores it when no page extra
        // is present.
        this.webView.saveState( outState );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // Supplies the layout holding webView1 and contentAdLayout, which onCreate looks up by id.
        setContentView( R.layout.webview_main );
    }

    private final class PageChromeClient extends WebChromeClient
    {
        private PageChromeClient()
        {
        }

        /**
         * The quota granted is twice the estimate, whatever the current or total usage is; an
         * estimate of 5 MB gives a 10 MB quota.
         */
        @Override
        public final void onExceededDatabaseQuota( String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater )
        {
            // Grant twice the estimated size
            quotaUpdater.updateQuota( 2 * estimatedSize );
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt( final String origin, final GeolocationPermissions.Callback callback )
        {
            if( Custompage600197.this.geolocationEnabled == true ) {
                boolean permissionGranted = true;

                // Does the app have permission?
                if( android.support.v4.content.ContextCompat.checkSelfPermission( Custompage600197.this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ||
                        android.support.v4.content.ContextCompat.checkSelfPermission( Custompage600197.this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
                    permissionGranted = false;
                }

                // If permission was granted, invoke the callback
                if( permissionGranted ) {
                    // Grants the prompt without retaining the decision, so the page's next request
                    // asks again.
                    callback.invoke( origin, true, false );
                }
                // Ask for permission at run time
                else {
                    // Stash the pending information for this geo request for later
                    Custompage600197.this.pendingGeoCallback = callback;
                    Custompage600197.this.pendingGeoOrigin = origin;

                    // Android may tell us to display a dialog with an extra explanation as to why we need the permission...
                    boolean shouldShowRationale = false;

                    // A rationale is shown if the system flags either of the two permissions.
                    if( ActivityCompat.shouldShowRequestPermissionRationale( Custompage600197.this, Manifest.permission.ACCESS_FINE_LOCATION ) ) {
                        shouldShowRationale = true;
                    }
                    else if( ActivityCompat.shouldShowRequestPermissionRationale( Custompage600197.this, Manifest.permission.ACCESS_COARSE_LOCATION ) ) {
                        shouldShowRationale = true;
                    }

                    if( shouldShowRationale == false ) {
                        // Ask for permission normally
                        ActivityCompat.requestPermissions( Custompage600197.this, Custompage600197.this.locationPermissions, 1 );
                    }
                    else {
                        // Show a dialog with an explanation for why the app needs
                        // the permissions
                        String rationale = getString( R.string.location_permission_request );

                        // Set up listeners for the dialog's button selections
                        final DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public final void onClick( DialogInterface dialog, int whichButton )
                            {
                                // OK requests the permissions again, which leads to
                                // onRequestPermissionsResult. Cancel denies the page right away
                                // through the stashed callback.
                                switch( whichButton ) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Ask for the permission again
                                        ActivityCompat.requestPermissions( Custompage600197.this, Custompage600197.this.locationPermissions, 1 );
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Deny the pending geolocation request
                                        Custompage600197.this.pendingGeoCallback.invoke( Custompage600197.this.pendingGeoOrigin, false, false );
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog without pressing a button, for example with the
                        // back key, also denies the page.
                        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public final void onCancel( DialogInterface dialog )
                            {
                                Custompage600197.this.pendingGeoCallback.invoke( Custompage600197.this.pendingGeoOrigin, false, false );
                            }
                        };

                        AlertDialog.Builder dialog = new AlertDialog.Builder( Custompage600197.this )
                                .setMessage( rationale )
                                .setPositiveButton( android.R.string.ok, dialogButtonListener )
                                .setNegativeButton( android.R.string.cancel, dialogButtonListener );
                        dialog.setOnCancelListener( cancelListener );
                        dialog.create().show();
                    }
                }
            }
            else {
                callback.invoke( origin, false, false );
            }
        }
    }

    private final class PageClient extends WebViewClient
    {
        /**
         * The last URL loaded or handed off. handleUrl uses it to recover when the WebView lands
         * on about:blank after a hand-off.
         */
        String lastUrl = "";

        private PageClient()
        {
        }

        /**
         * Returns true when the WebView must not load the URL itself, and false to let it load.
         * Checks run in a fixed order: in-app links first, then the tel, mailto, geo, market and
         * vnd.youtube schemes, then every other URL according to handleUrlsInternally.
         */
        private boolean handleUrl( WebView view, Uri uri )
        {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean urlHandled = true;

            if( UriUtils.isInAppLink( uri ) == true ) {
                // Open the in-app link
                if( FeatureFlags.openInternalUri( Custompage600197.this, uri ) == false ) {
                    Toast.makeText( getApplicationContext(), getString( R.string.failed_to_open_url, UriUtils.toDisplayString( uri ) ), Toast.LENGTH_SHORT ).show();
                }
                this.lastUrl = uri.toString();
            }
            else if( "tel".equals( scheme ) == true ) {
                // urlHandled stays true whatever launchIntent returns, so the WebView never loads
                // these scheme URLs; a failed launch only shows the toast. Only tel and market
                // strip spaces, and market uses marketFlags instead of defaultFlags.
                this.launchIntent( Intent.ACTION_DIAL, UriIntentBuilder.build( uri, UriIntentBuilder.defaultFlags | UriIntentBuilder.TRIM | UriIntentBuilder.REMOVE_SPACES | UriIntentBuilder.DECODE ), R.string.dialer_not_available );
            }
            else if( "mailto".equals( scheme ) == true ) {
                this.launchIntent( Intent.ACTION_VIEW, UriIntentBuilder.build( uri, UriIntentBuilder.defaultFlags | UriIntentBuilder.TRIM | UriIntentBuilder.DECODE ), R.string.no_email_clients_configured );
            }
            else if( "geo".equals( scheme ) == true ) {
                this.launchIntent( Intent.ACTION_VIEW, UriIntentBuilder.build( uri, UriIntentBuilder.defaultFlags | UriIntentBuilder.TRIM | UriIntentBuilder.DECODE ), R.string.no_app_found_to_open_map_location );
            }
            else if( "market".equals( scheme ) == true ) {
                this.launchIntent( Intent.ACTION_VIEW, UriIntentBuilder.build( uri, UriIntentBuilder.marketFlags | UriIntentBuilder.TRIM | UriIntentBuilder.REMOVE_SPACES | UriIntentBuilder.DECODE ), R.string.no_app_found_to_open_market_link );
            }
            else if( "vnd.youtube".equals( scheme ) == true ) {
                this.launchIntent( Intent.ACTION_VIEW, UriIntentBuilder.buildDefault( uri ), R.string.no_app_found_to_open_url );
            }
            else if( Custompage600197.this.handleUrlsInternally == true ) {
                Uri intentUri = null;

                try {
                    // Asset URIs load in the WebView, anything else is handed to another app
                    if( UriUtils.isAssetUri( uri ) == false ) {
                        intentUri = UriIntentBuilder.buildDefault( uri );
                        String intentUrl = intentUri.toString();
                        try {
                            // A missing handler is caught here, so the toast appears and lastUrl
                            // is still updated to the rebuilt URL.
                            FeatureFlags.openUrl( view.getContext(), intentUrl );
                        }
                        catch( final ActivityNotFoundException activityNotFound ) {
                            // Display a message but don't let WebView try to load the URL
                            Toast.makeText( getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();
                        }
                        this.lastUrl = intentUrl;
                    }
                    else {
                        // Load the URL with WebView
                        urlHandled = false;
                        this.lastUrl = url;
                    }
                }
                catch( Exception e ) {
                    if( UriUtils.isAssetUri( uri ) ) {
                        Toast.makeText( getApplicationContext(), getString( R.string.failed_to_open_url, UriUtils.formatForDisplay( UriUtils.toDisplayString( uri ) ) ), Toast.LENGTH_SHORT ).show();
                        this.lastUrl = url;
                    }
                    else {
                        // A non-null intentUri means the rebuild succeeded and the failure came
                        // later, so the toast and lastUrl use the rebuilt form.
                        if( intentUri != null ) {
                            Toast.makeText( getApplicationContext(), getString( R.string.failed_to_open_url, UriUtils.toDisplayString( intentUri ) ), Toast.LENGTH_SHORT ).show();
                            this.lastUrl = intentUri.toString();
                        }
                        else {
                            Toast.makeText( getApplicationContext(), getString( R.string.failed_to_open_url, UriUtils.toDisplayString( uri ) ), Toast.LENGTH_SHORT ).show();
                            this.lastUrl = url;
                        }
                    }
                }
            }
            else {
                // Only this exact asset URL is passed through unchanged.
                if( "file:///android_asset/webkit/".equals( url ) == true ) {
                    // Let Android handle these...
                    urlHandled = false;
                }
                // about:blank after a handed-off link: retry the last URL
                else if( "about:blank".equalsIgnoreCase( url ) ) {
                    // Check whether the last URL had one of the schemes handled above
                    boolean internalSchemeFound = false;
                    // If lastUrl used one of the schemes dispatched above, it goes back through
                    // handleUrl so it is handed off again. Any other lastUrl is simply reloaded in
                    // the WebView. The mivorio scheme is included here as well.
                    Uri uriOfLastUrl = Uri.parse( lastUrl );

                    if( uriOfLastUrl != null ) {
                        String lastUriScheme = uriOfLastUrl.getScheme();

                        if( "mivorio".equals( lastUriScheme ) || "tel".equals( lastUriScheme )
                                || "mailto".equals( lastUriScheme ) || "geo".equals( lastUriScheme )
                                || "market".equals( lastUriScheme ) || "vnd.youtube".equals( lastUriScheme ) ) {
                            internalSchemeFound = true;
                        }
                    }

                    // The nested call cannot reach this about:blank branch again, because lastUrl
                    // has a different scheme, so the recursion goes one level deep.
                    if( internalSchemeFound ) {
                        // Call the method again with the last URL
                        this.handleUrl( view, uriOfLastUrl );
                    }
                    else {
                        // Restore the last URL.
                        view.loadUrl( lastUrl );
                    }
                }
                else {
                    // Let the WebView load the URL
                    urlHandled = false;
                    this.lastUrl = url;
                }
            }

            return urlHandled;
        }

        @Override
        @TargetApi( android.os.Build.VERSION_CODES.N )
        public final boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request )
        {
            // The request-based variant, used from API N; it shares handleUrl with the string
            // variant below.
            return this.handleUrl( view, request.getUrl() );
        }

        @Override
        public final boolean shouldOverrideUrlLoading( WebView view, String rawUrl )
        {
            boolean urlHandled;

            // A null or empty URL is blocked and recorded as lastUrl without going through
            // handleUrl.
            if( rawUrl == null || rawUrl.equals( "" ) == true ) {
                this.lastUrl = rawUrl;
                urlHandled = true;
            }
            else {
                urlHandled = this.handleUrl( view, Uri.parse( rawUrl ) );
            }

            return urlHandled;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest( WebView view, String url )
        {
            return super.shouldInterceptRequest( view, url );
        }

        @Override
        public final void onLoadResource( WebView view, String url )
        {
        }

        @Override
        public final void onPageStarted( WebView view, String url, Bitmap favicon )
        {
            // Display the progress spinner if needed
            Custompage600197.this.pageLoading = true;
            // pageLoading is set before the indicator is shown, so a menu created later during
            // this load still shows it.
            Custompage600197.this.showLoadingIndicator();
        }

        @Override
        public final void onPageFinished( WebView view, String url )
        {
            // Hide the progress spinner if needed
            Custompage600197.this.pageLoading = false;
            if( Custompage600197.this.refreshItem != null ) {
                // refreshItem can still be null if the page finishes before the menu exists;
                // pageLoading is already false by then, so no indicator appears.
                Custompage600197.this.refreshItem.collapseActionView();
            }

            // Writes cookies to storage after each completed page load.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
        {
            // Load errors are ignored
        }

        /**
         * Records the URI as lastUrl before trying, so even a failed launch is what about:blank
         * recovery retries. Returns true only if startActivity did not throw, and an
         * errorMessageId of 0 suppresses the toast.
         */
        private boolean launchIntent( String action, Uri uri, int errorMessageId )
        {
            boolean urlHandled = false;
            this.lastUrl = uri.toString();
            try {
                Intent intent = new Intent( action, uri );
                startActivity( intent );

                urlHandled = true;
            }
            catch( Exception e ) {
                if( errorMessageId != 0 ) {
                    Toast.makeText( getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT ).show();
                }
            }

            return urlHandled;
        }
    }
}
