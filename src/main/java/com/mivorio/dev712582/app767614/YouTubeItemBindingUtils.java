/*
 * Fills one feed row from an entry cursor: the title's weight comes from the read flag, the date
 * is cut to ten characters, and Picasso loads the thumbnail into a box of the given size.
 */
package com.mivorio.dev712582.app767614;

import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * A video's row: its thumbnail, sized to the screen's aspect ratio, its title (bold until it has
 * been watched) and its date.
 */
public class YouTubeItemBindingUtils extends ItemBindingUtils {

    @Override
    public void bindView(View row, Cursor entry, AspectRatioConfig aspectRatio) {
        TextView title = (TextView) row.findViewById(R.id.title);
        title.setText(entry.getString(entry.getColumnIndexOrThrow("title")));
        // Any nonzero has_been_read counts as read.
        boolean read = entry.getInt(entry.getColumnIndexOrThrow("has_been_read")) != 0;
        title.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);

        String pubdate = entry.getString(entry.getColumnIndexOrThrow("pubdate"));
        ((TextView) row.findViewById(R.id.date)).setText(pubdate.length() > 10 ? pubdate.substring(0, 10) : pubdate);

        ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        // Set on every bind, because ListView recycles row views.
        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(aspectRatio.width, aspectRatio.height));
        String thumb = entry.getString(entry.getColumnIndexOrThrow("thumb"));
        Picasso.with(row.getContext())
                .load(thumb.length() > 0 ? thumb : null)
                .resize(aspectRatio.width, aspectRatio.height)
                .centerCrop()
                .into(thumbnail);
    }
}
