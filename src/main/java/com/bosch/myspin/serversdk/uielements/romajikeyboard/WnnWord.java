package com.bosch.myspin.serversdk.uielements.romajikeyboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A candidate word of the romaji decoder: the kana or kanji candidate and its reading.
 */
public class WnnWord implements Parcelable {

    public String candidate;
    public String stroke;

    public WnnWord(final String candidate, final String stroke) {
        this.candidate = candidate;
        this.stroke = stroke;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(candidate);
        dest.writeString(stroke);
    }

    public static final Creator<WnnWord> CREATOR = new Creator<WnnWord>() {
        @Override
        public WnnWord createFromParcel(final Parcel source) {
            return new WnnWord(source.readString(), source.readString());
        }

        @Override
        public WnnWord[] newArray(final int size) {
            return new WnnWord[size];
        }
    };
}
