package com.zenvitec.pedometer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Stand-in for the vendor pedometer SDK's models (com.zenvitec.pedometer, not served): a day's step goal and its points, handed to screens as a Parcelable. */
data class Milestone(
    @SerializedName("step") val step: Long,
    @SerializedName("point") val point: Int,
    @SerializedName("reached") val reached: Boolean,
    @SerializedName("rewarded") val rewarded: Boolean,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(step)
        dest.writeInt(point)
        dest.writeInt(if (reached) 1 else 0)
        dest.writeInt(if (rewarded) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Milestone> {
        override fun createFromParcel(source: Parcel) = Milestone(source.readLong(), source.readInt(), source.readInt() == 1, source.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<Milestone>(size)
    }
}

/** The steps of one day; date is "yyyy-MM-dd'T'HH:mm:ss" at the day's start. */
data class StepHistory(val date: String, val step: Long)

/** Why the pedometer could not start. */
enum class ActivationFailureReason { SensorError, PermissionError }
