/*
 * Stand-in for the support library's FragmentManager (android.support.v4.app):
 * it hands on the activity's own platform FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager platformManager;

    FragmentManager(android.app.FragmentManager platformManager) {
        this.platformManager = platformManager;
    }
}
