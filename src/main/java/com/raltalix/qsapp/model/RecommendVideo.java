/*
 * Carries a recommended video's thumbnail and video URLs, and can be passed between components as
 * a Parcelable.
 */
package com.raltalix.qsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended video of the friend circle.
 */
public class RecommendVideo implements Parcelable {
    public String thumb_url;
    public String video_url;

    public RecommendVideo() {
    }

    protected RecommendVideo(Parcel in) {
        // The read order must match the write order in writeToParcel, or the two URLs swap.
        thumb_url = in.readString();
        video_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb_url);
        dest.writeString(video_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<RecommendVideo> CREATOR = new Creator<RecommendVideo>() {
        @Override
        public RecommendVideo createFromParcel(Parcel in) {
            return new RecommendVideo(in);
        }

        @Override
        public RecommendVideo[] newArray(int size) {
            return new RecommendVideo[size];
        }
    };
}
