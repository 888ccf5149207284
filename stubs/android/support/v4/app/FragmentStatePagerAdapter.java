/*
 * Stand-in for the support library's FragmentStatePagerAdapter (android.support.v4.app):
 * each page is a fragment added to the pager through the platform's
 * FragmentManager under a tag of its position, so a page the system restored is found again; a
 * page the pager drops is removed and its state kept for when it comes back.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager fragmentManager;
    private final SparseArray<android.app.Fragment.SavedState> savedStates = new SparseArray<android.app.Fragment.SavedState>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm.platformManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "page:" + position;
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            fragment.setInitialSavedState(savedStates.get(position));
            // Committed at once, unlike the support adapter's single transaction per update.
            fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        if (fragment.isAdded()) {
            savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
