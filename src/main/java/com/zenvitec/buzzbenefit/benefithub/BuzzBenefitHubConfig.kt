package com.zenvitec.buzzbenefit.benefithub

import android.os.Parcel
import android.os.Parcelable

/** What the hub opens: a page (route path) and extra query parameters for it. */
class BuzzBenefitHubConfig private constructor(
    val routePath: String,
    val queryParams: Map<String, String>,
) : Parcelable {
    class Builder {
        private var routePath: String = ""
        private val queryParams = LinkedHashMap<String, String>()

        fun routePath(routePath: String) = apply { this.routePath = routePath }
        fun queryParam(key: String, value: String) = apply { queryParams[key] = value }
        fun build() = BuzzBenefitHubConfig(routePath, LinkedHashMap(queryParams))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(routePath)
        dest.writeInt(queryParams.size)
        queryParams.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
    }

    override fun toString() = "BuzzBenefitHubConfig(routePath=$routePath, queryParams=$queryParams)"

    companion object CREATOR : Parcelable.Creator<BuzzBenefitHubConfig> {
        override fun createFromParcel(source: Parcel): BuzzBenefitHubConfig {
            val routePath = source.readString() ?: ""
            val params = LinkedHashMap<String, String>()
            repeat(source.readInt()) { params[source.readString()!!] = source.readString()!! }
            return BuzzBenefitHubConfig(routePath, params)
        }

        override fun newArray(size: Int) = arrayOfNulls<BuzzBenefitHubConfig>(size)
    }
}
