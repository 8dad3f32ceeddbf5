package com.zenvitec.buzzad.benefit.core.models

/** The publisher user as the SDK's server knows it; gender is "M" or "F", birth year 0 is unknown. */
open class UserProfileInternal(
    val userId: String?,
    val adId: String?,
    val birthYear: Int,
    val gender: String?,
    val region: String?,
    val sessionKey: String?,
) {
    fun withSessionKey(sessionKey: String?): UserProfileInternal =
        UserProfileInternal(userId, adId, birthYear, gender, region, sessionKey)

    fun isSameUser(other: UserProfileInternal?): Boolean = other != null && other.userId == userId
}

class UserProfile private constructor(b: Builder) :
    UserProfileInternal(b.userId, b.adId, b.birthYear, b.gender?.code, b.region, b.sessionKey) {

    val genderType: Gender? = b.gender

    enum class Gender(val code: String) { MALE("M"), FEMALE("F") }

    class Builder(profile: UserProfile?) {
        internal var userId: String? = profile?.userId
        internal var adId: String? = profile?.adId
        internal var birthYear: Int = profile?.birthYear ?: 0
        internal var gender: Gender? = profile?.genderType
        internal var region: String? = profile?.region
        internal var sessionKey: String? = profile?.sessionKey

        constructor() : this(null)

        fun userId(userId: String?) = apply { if (userId != this.userId) sessionKey = null; this.userId = userId }
        fun gender(gender: Gender?) = apply { this.gender = gender }
        fun birthYear(birthYear: Int) = apply { this.birthYear = birthYear.coerceAtLeast(0) }
        fun adId(adId: String?) = apply { this.adId = adId }
        fun region(region: String?) = apply { this.region = region }
        fun sessionKey(sessionKey: String?) = apply { this.sessionKey = sessionKey }
        fun build() = UserProfile(this)
    }
}

enum class AutoplayType { ENABLED, DISABLED, ON_WIFI }

class UserPreferences private constructor(val autoplayType: AutoplayType) {
    class Builder(preferences: UserPreferences?) {
        private var autoplayType: AutoplayType = preferences?.autoplayType ?: AutoplayType.ON_WIFI
        fun autoplayType(type: AutoplayType) = apply { autoplayType = type }
        fun build() = UserPreferences(autoplayType)
    }
}
