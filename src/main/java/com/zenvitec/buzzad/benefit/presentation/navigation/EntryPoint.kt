package com.zenvitec.buzzad.benefit.presentation.navigation

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable

/** Where the user came into a benefit screen from, with the deep link that brought them. */
class EntryPoint @JvmOverloads constructor(
    val type: Type,
    val unitId: String? = null,
    val deeplink: String? = null,
) : Parcelable {
    /** The pop session the user came from, shared with that session's events. */
    var sessionId: ParcelUuid? = null
        private set

    constructor(type: Type, unitId: String?, sessionId: ParcelUuid?) : this(type, unitId) {
        this.sessionId = sessionId
    }

    enum class Type {
        UNKNOWN, SHOW_BENEFITHUB, FEED, NATIVE, NATIVE_TO_FEED_OVERLAY, NATIVE2_TO_FEED_OVERLAY, NATIVE_TO_HUB,
        INTERSTITIAL, CAROUSEL_SLIDE, CUSTOM_ENTRY_POINT, CUSTOM_FRAGMENT, DEEPLINK, MISSION_PACK, POP,
        POP_SERVICE_NOTI, IN_APP_POP,
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(unitId)
        dest.writeString(deeplink)
        dest.writeParcelable(sessionId, flags)
    }

    override fun toString() = "EntryPoint(type=$type, unitId=$unitId, deeplink=$deeplink, sessionId=$sessionId)"

    companion object CREATOR : Parcelable.Creator<EntryPoint> {
        override fun createFromParcel(source: Parcel) =
            EntryPoint(Type.valueOf(source.readString()!!), source.readString(), source.readString()).apply {
                sessionId = source.readParcelable(ParcelUuid::class.java.classLoader)
            }

        override fun newArray(size: Int) = arrayOfNulls<EntryPoint>(size)
    }
}
