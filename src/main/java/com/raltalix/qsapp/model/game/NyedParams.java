package com.raltalix.qsapp.model.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A played game handed to its result screen: the score, the key of its video and the friend
 * whose game money it was played for (empty: the official game).
 */
public class NyedParams implements Parcelable {
    public int score;
    public String fkey;
    public String touid;

    public NyedParams(int score, String fkey, String touid) {
        this.score = score;
        this.fkey = fkey;
        this.touid = touid;
    }

    protected NyedParams(Parcel in) {
        score = in.readInt();
        fkey = in.readString();
        touid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeString(fkey);
        dest.writeString(touid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NyedParams> CREATOR = new Creator<NyedParams>() {
        @Override
        public NyedParams createFromParcel(Parcel in) {
            return new NyedParams(in);
        }

        @Override
        public NyedParams[] newArray(int size) {
            return new NyedParams[size];
        }
    };
}
