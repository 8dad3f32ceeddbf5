/*
 * Applies a submitted birth year and gender to the user profile held by the SDK core and reports
 * through a Maybe when the resulting session is ready. The current profile is copied with the new
 * values and a cleared session key, then pushed to the core at once, before any subscription. The
 * returned Maybe registers a one-shot session-ready receiver on subscribe and completes when it
 * fires.
 */
package com.zenvitec.buzzad.benefit.profile.data.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager

import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class ProfileRepositoryImpl(private val context: Context) : ProfileRepository {
    override fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<ProfileRepository.Error> {
        val currentUserProfile = BuzzAdBenefitBase.getInstance().core.authManager.userProfile
        // Gender.valueOf throws for any string that is not an exact enum constant name, so callers
        // are expected to validate the gender first.
        val newUserProfile = UserProfile.Builder(currentUserProfile)
            .birthYear(profileInformation.birthYear)
            .gender(UserProfile.Gender.valueOf(profileInformation.gender))
            .sessionKey(null)
            .build()

        // This runs eagerly when the method is called, not when the returned Maybe is subscribed
        // to.
        BuzzAdBenefitBase.getInstance().core.setUserProfile(newUserProfile)

        return Maybe.create {
            registerSessionReadyReceiver(newUserProfile, it)
        }
    }

    private fun registerSessionReadyReceiver(
        newUserProfile: UserProfile,
        emitter: MaybeEmitter<ProfileRepository.Error>
    ) {
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(
            context,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    // Unregistering before completing keeps the emitter from being signalled by
                    // later session-ready broadcasts.
                    SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(this)
                    emitter.onComplete()
                }
            },
            newUserProfile
        )
    }
}
