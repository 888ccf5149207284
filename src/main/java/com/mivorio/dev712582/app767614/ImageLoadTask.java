package com.mivorio.dev712582.app767614;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Puts a loaded image into its view, unless the view has since been given another image (its tag
 * names the image it waits for).
 */
final class ImageLoadTask implements ImageLoader.ImageCallback {
    /**
     * Weak, so a pending load keeps no view of a finished screen alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final String path;

    ImageLoadTask(ImageView view, String path) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.path = path;
    }

    @Override
    public void onImageLoaded(BitmapDrawable image) {
        ImageView view = viewRef.get();
        // A reused view carries another path in its tag, and a stale image is dropped. Clearing
        // the tag marks the load done.
        if (view != null && path.equals(view.getTag())) {
            view.setImageDrawable(image);
            view.setTag(null);
        }
    }
}
