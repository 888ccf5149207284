package com.mivorio.dev712582.app767614;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio an audio player reports with its state, carried in a broadcast.
 */
final class AudioItem implements Parcelable {

    /**
     * Nothing is written to the parcel, so every read gives a fresh item and no fields survive the
     * broadcast.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
