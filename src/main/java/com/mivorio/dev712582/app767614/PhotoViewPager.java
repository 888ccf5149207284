/*
 * A ViewPager with just the two constructors; the second lets a layout inflate it with its XML
 * attributes.
 */
package com.mivorio.dev712582.app767614;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
