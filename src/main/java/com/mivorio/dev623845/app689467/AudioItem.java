package com.mivorio.dev623845.app689467;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries no state; every parcelled instance is recreated empty.
 */
public final class AudioItem implements Parcelable {
    private AudioItem() {}

    AudioItem(byte unused) {
        this();
    }

    // Parcelling part
       @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Raw Creator type; only the method signatures fix the element type.
     */
    public static final Parcelable.Creator<AudioItem> CREATOR
            = new Parcelable.Creator() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem((byte) 0);
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

}
