/*
 * Parcelable that carries no data: writeToParcel writes nothing and CREATOR builds a fresh empty
 * instance without reading the parcel. The private constructor leaves CREATOR as the only way to
 * make one outside this class.
 */
package com.mivorio.dev623845.app691618;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
