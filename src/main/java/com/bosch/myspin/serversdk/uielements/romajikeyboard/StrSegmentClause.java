package com.bosch.myspin.serversdk.uielements.romajikeyboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One converted clause of the input: the characters from..to of the reading and the chosen word.
 */
public class StrSegmentClause implements Parcelable {

    public WnnWord clause;
    public int from;
    public int to;

    public StrSegmentClause(final WnnWord clause, final int from, final int to) {
        this.clause = clause;
        this.from = from;
        this.to = to;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        clause.writeToParcel(dest, flags);
        dest.writeInt(from);
        dest.writeInt(to);
    }

    public static final Creator<StrSegmentClause> CREATOR = new Creator<StrSegmentClause>() {
        @Override
        public StrSegmentClause createFromParcel(final Parcel source) {
            return new StrSegmentClause(WnnWord.CREATOR.createFromParcel(source), source.readInt(), source.readInt());
        }

        @Override
        public StrSegmentClause[] newArray(final int size) {
            return new StrSegmentClause[size];
        }
    };
}
