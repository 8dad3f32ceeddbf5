package com.zenvitec.buzzad.benefit.pop.bi

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import java.util.UUID

/** One showing of pop, from the show request to its content; its id goes with each BI event. */
class PopEventSession(val id: ParcelUuid = ParcelUuid(UUID.randomUUID())) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id.toString())
    }

    companion object CREATOR : Parcelable.Creator<PopEventSession> {
        override fun createFromParcel(source: Parcel) = PopEventSession(ParcelUuid.fromString(source.readString()))

        override fun newArray(size: Int) = arrayOfNulls<PopEventSession>(size)
    }
}
