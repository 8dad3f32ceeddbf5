package com.zenvitec.buzzad.benefit.profile.domain.model

/** What the profile form submits; gender is a UserProfile.Gender name. */
data class ProfileInformation(val birthYear: Int, val gender: String)
