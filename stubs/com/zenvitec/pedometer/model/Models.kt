package com.zenvitec.pedometer.model

import com.google.gson.annotations.SerializedName

/** Stand-in for the vendor pedometer SDK's models (com.zenvitec.pedometer, not served): a day's step goal and its points. */
data class Milestone(
    @SerializedName("step") val step: Long,
    @SerializedName("point") val point: Int,
    @SerializedName("reached") val reached: Boolean,
    @SerializedName("rewarded") val rewarded: Boolean,
)

/** The steps of one day; date is "yyyy-MM-dd'T'HH:mm:ss" at the day's start. */
data class StepHistory(val date: String, val step: Long)

/** Why the pedometer could not start. */
enum class ActivationFailureReason { SensorError, PermissionError }
