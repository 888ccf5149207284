package com.mivorio.dev712582.app767614;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads images from the assets folder and caches them in memory to prevent loading them more than once
 *
 */
public class ImageLoader {

    /**
     * Log output tag
     */
    private static final String TAG = ImageLoader.class.getName();

    protected interface Cache {

        Bitmap get(String url);

        void put(String url, Bitmap bitmap);

        boolean contains(String url);
    }

    /**
     * Simple cache adapter. Uses SoftReference for bitmap caching
     */
    protected static final class MemoryCache implements Cache {
        /**
         * Soft references let the VM reclaim bitmaps under memory pressure, so an entry can remain
         * while its bitmap is gone.
         */
        private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryCache() {
        }

        @Override
        public synchronized Bitmap get(final String id) {
            // Throws NullPointerException for an unknown id, so callers check contains first; it
            // may still return null once the bitmap is reclaimed.
            return cache.get(id).get();
        }

        @Override
        public synchronized void put(final String id, final Bitmap bitmap) {
            cache.put(id, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public synchronized boolean contains(final String id) {
            return cache.containsKey(id);
        }
    }

    /**
     * Handler to post results to the thread that created the loader
     */
    private final Handler handler = new Handler();

    /**
     * Cache to store already loaded images
     */
    final Cache cache;

    /**
     * Filled by load on the caller's thread and drained by the loader thread, both holding its
     * lock.
     */
    private final ArrayList<ImageRequest> pendingRequests;

    private final LoaderRunnable loaderRunnable = new LoaderRunnable();
    private WeakReference<Context> contextRef = null;
    /**
     * A finished thread cannot be restarted, so the worker leaves a new one here when it finds the
     * queue empty, and load starts it.
     */
    private Thread loaderThread = new Thread(this.loaderRunnable);

    private ImageLoader(final Cache cache, final Context context) {
        this.cache = cache;
        pendingRequests = new ArrayList<ImageRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Create an ImageLoader backed by an in-memory cache.
     *
     * @return ImageLoader instance
     */
    public static ImageLoader create(final Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    /**
     * Loading image asynchronously
     *
     * @param imageUrl
     *            Url of the image (relative to assets folder)
     * @param callback
     *            Callback that will be fired when image is ready
     * @return Cached drawable or {@code null} if it's not loaded yet
     */
    public final BitmapDrawable load(final String imageUrl, final ImageCallback callback) {

        // A cache hit whose soft reference was cleared falls through to a reload from assets.
        if (cache.contains(imageUrl)) {
            Bitmap bitmap = cache.get(imageUrl);
            if (bitmap != null)
                return new BitmapDrawable(bitmap);
        }

        final ImageRequest request = new ImageRequest(imageUrl, callback);
        // The request is queued before the thread check so a newly started thread finds it.
        synchronized (pendingRequests) {
            pendingRequests.add(request);
            // Starts the worker on first use, or a new one if the last worker drained the queue;
            // a running worker takes this request in its loop.
            if (loaderThread.getState() == Thread.State.NEW) {
                loaderThread.start();
            } else if (loaderThread.getState() == Thread.State.TERMINATED) {
                loaderThread = new Thread(this.loaderRunnable);
                loaderThread.start();
            }
        }
        // Null means the image comes later through the callback on the handler's thread.
        return null;
    }

    /**
     * Interfacing the image loading process status
     *
     *
     */
    public interface ImageCallback {

        /**
         * Called after image loaded
         *
         * @param image drawable
         */
        void onImageLoaded(BitmapDrawable image);

    }

    final class LoaderRunnable implements Runnable {

        @Override
        public final void run() {

            // Locks on the runnable, so two worker threads never drain the queue at the same time.
            synchronized (this) {
                while (true) {
                    final ImageRequest request;
                    synchronized (pendingRequests) {
                        if (pendingRequests.isEmpty()) {
                            loaderThread = new Thread(loaderRunnable);
                            break;
                        }
                        request = pendingRequests.remove(0);
                    }
                    if (request == null)
                        break;

                    // Another request may have cached this URL since it was queued; the bitmap is
                    // then delivered without another decode.
                    if (cache.contains(request.url)) {
                        final Bitmap cached = cache.get(request.url);
                        if (cached != null) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (request.callback != null) {
                                        // Uses the bitmap held since the check above, as the soft
                                        // reference may be cleared by the time this runs.
                                        request.callback
                                                .onImageLoaded(new BitmapDrawable(
                                                        cached));
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    // If the context has been collected, the request is dropped and no callback
                    // fires.
                    Context context = contextRef != null ? contextRef.get(): null;
                    if (context != null) {
                        try {
                            final InputStream stream = context.getResources()
                                    .getAssets().open(request.url);
                            try {
                                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                                if (bitmap != null) {
                                    cache.put(request.url, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(
                                            context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback
                                                        .onImageLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closed in finally so the asset stream is released even when
                                // decoding throws.
                                stream.close();
                            }
                        } catch (IOException e) {
                            // An unreadable asset silently drops that request; the loop goes on to
                            // the next one.
                            continue;
                        }
                    }
                }
            }
        }
    }

    final class ImageRequest {
        final String url;
        final ImageCallback callback;

        public ImageRequest(final String url, final ImageCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }
}
