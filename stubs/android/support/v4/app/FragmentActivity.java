/*
 * Stand-in for the support library's FragmentActivity (android.support.v4.app):
 * a platform Activity whose support FragmentManager is its own platform one.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * A new wrapper on each call, unlike the support library's single manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
