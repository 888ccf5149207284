/*
 * newInstance puts a page's path, title, caption and caption visibility in its arguments and hands
 * over the screen's ImageLoader; onCreateView builds the page from them. The photo's tag holds the
 * path it waits for, so ImageLoadTask fills it only while still wanted, and a cached image is
 * shown at once. setCaptionsVisible writes the visibility back into the arguments, so a page
 * rebuilt later keeps it.
 */
package com.mivorio.dev712582.app767614;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, and its title and caption over it. A long press on the
 * photo opens the viewer's photo menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so a page rebuilt from its arguments
        // starts with null here.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = page.findViewById(R.id.caption_panel);
        // The first layout follows the stored flag, which setCaptionsVisible keeps current.
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Registered with the activity, so the activity's context-menu callbacks build and handle
        // the photo menu.
        getActivity().registerForContextMenu(photo);
        if (imageLoader == null) {
            // A page the system restored has no loader of the screen's.
            imageLoader = ImageLoader.create(getActivity());
        }
        String path = args.getString(PATH);
        // Set before loading so a callback arriving later can match the path it was started for.
        photo.setTag(path);
        android.graphics.drawable.BitmapDrawable cached = imageLoader.load(path, new ImageLoadTask(photo, path));
        // A cached image is shown now and the tag cleared, so a later callback for the same load
        // changes nothing.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        return page;
    }

    /** Shows or hides the title and caption; an animated change fades them in. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Saved first, so a page whose view is built later still opens with the right visibility.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Null before onCreateView, in which case only the argument changes.
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                // The fade is posted to the panel's message queue and runs after this call
                // returns.
                captionPanel.post(new AnimationRunnable(captionPanel,
                        AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in)));
            }
        }
    }
}
