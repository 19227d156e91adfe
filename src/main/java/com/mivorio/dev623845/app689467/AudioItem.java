/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR always builds a fresh empty
 * instance, so every unparcelled AudioItem is alike.
 */
package com.mivorio.dev623845.app689467;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    AudioItem() {}

    // Parcelling part
       @Override
    public final int describeContents() {
        // No file descriptors or other special contents are carried.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR
            = new Parcelable.Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

}
