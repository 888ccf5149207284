/*
 * Stand-in for the support library's menu item helper (android.support.v4.view.g), which no
 * registry serves: b shows an item's collapsible action view (the loading indicator the menu gives
 * it), a hides it again, through the platform's own MenuItem.
 */
package android.support.v4.view;

import android.view.MenuItem;

public final class g {

    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }
}
