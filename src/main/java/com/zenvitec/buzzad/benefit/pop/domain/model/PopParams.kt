/*
 * Bundles the settings for one pop display so they can pass through a Parcel. writeToParcel writes
 * the fields in a fixed order, and CREATOR reads them back in that same order.
 */
package com.zenvitec.buzzad.benefit.pop.domain.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.zenvitec.buzzad.benefit.pop.application.ExtraShowPopParam
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

/** Parcelable by hand: the build has no parcelize compiler plugin. */
data class PopParams(
    val showPreview: Boolean = false,
    val showCustomPreviewMessage: Boolean = false,
    val totalReward: Int = 0,
    val openFeed: Boolean = false,
    val popEventSession: PopEventSession,
    val uri: Uri? = null,
    val entryPoint: EntryPoint? = null,
    val extraShowPopParam: ExtraShowPopParam? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Booleans are written as 1 or 0 ints. The order here must match createFromParcel exactly, or
     * every later field is read from the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (showPreview) 1 else 0)
        dest.writeInt(if (showCustomPreviewMessage) 1 else 0)
        dest.writeInt(totalReward)
        dest.writeInt(if (openFeed) 1 else 0)
        dest.writeParcelable(popEventSession, flags)
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(entryPoint, flags)
        dest.writeParcelable(extraShowPopParam, flags)
    }

    companion object CREATOR : Parcelable.Creator<PopParams> {
        override fun createFromParcel(source: Parcel): PopParams {
            // This class's loader lets readParcelable resolve the app's nested Parcelable types.
            val loader = PopParams::class.java.classLoader
            // Positional arguments mirror writeToParcel, and any int other than 1 reads as false.
            // The !! relies on the session, a non-null property, having been written.
            return PopParams(
                source.readInt() == 1, source.readInt() == 1, source.readInt(), source.readInt() == 1,
                source.readParcelable(loader)!!, source.readParcelable(loader), source.readParcelable(loader), source.readParcelable(loader),
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PopParams>(size)
    }
}
