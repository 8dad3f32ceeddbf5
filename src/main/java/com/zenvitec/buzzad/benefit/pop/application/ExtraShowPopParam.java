package com.zenvitec.buzzad.benefit.pop.application;

import android.os.Parcel;
import android.os.Parcelable;

/** Further show-pop options, carried in PopParams; none is set by the callers in this build. */
public class ExtraShowPopParam implements Parcelable {
    public static final Creator<ExtraShowPopParam> CREATOR = new Creator<ExtraShowPopParam>() {
        @Override
        public ExtraShowPopParam createFromParcel(Parcel source) {
            return new ExtraShowPopParam();
        }

        @Override
        public ExtraShowPopParam[] newArray(int size) {
            return new ExtraShowPopParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
