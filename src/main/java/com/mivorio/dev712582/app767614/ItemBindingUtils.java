package com.mivorio.dev712582.app767614;

import android.database.Cursor;
import android.view.View;

/**
 * Shows one feed entry in its row.
 */
public abstract class ItemBindingUtils {

    /**
     * Fills row from the entry at the cursor's current position.
     */
    public abstract void bindView(View row, Cursor entry, AspectRatioConfig aspectRatio);
}
