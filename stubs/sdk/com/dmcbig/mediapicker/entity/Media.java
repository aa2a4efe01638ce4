// Stand-in for mediapicker's Media entity: a picked file's path, time and type (1 image, 3 video), carried in Intents.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {
    public String path;
    public long time;
    public int mediaType;

    /**
     * Only path, time and type are kept; the library's Media also carries name, size, id and
     * folder.
     */
    public Media(String path, long time, int mediaType) {
        this.path = path;
        this.time = time;
        this.mediaType = mediaType;
    }

    protected Media(Parcel in) {
        path = in.readString();
        time = in.readLong();
        mediaType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(mediaType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
