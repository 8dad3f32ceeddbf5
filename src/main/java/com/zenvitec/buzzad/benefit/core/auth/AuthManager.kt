package com.zenvitec.buzzad.benefit.core.auth

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager
import com.zenvitec.lib.session.domain.SessionUseCase
import io.reactivex.schedulers.Schedulers

/** The advertising id of the device; none can be read without Google Play services. */
class LoadAdIdUseCase {
    operator fun invoke(context: Context): String? = null
}

/**
 * Holds the signed-in user and gets its session key from the session API. A new session is
 * announced with the session-ready broadcast.
 */
class AuthManager(
    private val context: Context,
    private val appId: String,
    private val dataStore: DataStore,
    private val sessionUseCase: SessionUseCase,
    private val loadAdIdUseCase: LoadAdIdUseCase,
    val config: BuzzAdBenefitBaseConfig,
) {
    /**
     * Kept in the DataStore as well, so that the other AuthManagers of the app (the graph gives each
     * ad loader its own) see the signed-in user and session.
     */
    @Volatile
    var userProfileInternal: UserProfileInternal? = null
        get() {
            val cached = field
            val stored = dataStore.get(KEY_USER_PROFILE, UserProfileInternal::class.java) ?: return null
            return cached?.takeIf { it.userId == stored.userId && it.sessionKey == stored.sessionKey } ?: stored
        }
        private set(value) {
            field = value
            dataStore.set(KEY_USER_PROFILE, value?.withSessionKey(value.sessionKey))
        }

    @Volatile
    var userProfile: UserProfile? = null
        private set

    /** The session key of the signed-in user, once the session is ready. */
    val authToken: String? get() = userProfileInternal?.sessionKey

    /** Sets the publisher's profile; a new user or a profile without session gets a new session. */
    fun setUserProfile(profile: UserProfile?) {
        userProfile = profile
        if (profile == null) {
            clearUserProfile()
            return
        }
        val previous = userProfileInternal
        if (profile.sessionKey == null || !profile.isSameUser(previous)) {
            updateUserProfileAndSession(profile, null)
        } else {
            userProfileInternal = profile
        }
    }

    fun updateUserProfileAndSession(profile: UserProfileInternal, listener: SessionReadyListenerInternal?) {
        val withAdId = if (profile.adId == null) {
            UserProfileInternal(profile.userId, loadAdIdUseCase(context), profile.birthYear, profile.gender, profile.region, null)
        } else profile.withSessionKey(null)
        userProfileInternal = withAdId
        val main = Handler(Looper.getMainLooper())
        sessionUseCase.getSession(appId, withAdId)
            .subscribeOn(Schedulers.io())
            .subscribe({ session ->
                val ready = withAdId.withSessionKey(session.sessionKey)
                main.post {
                    // A later login or logout wins over an answer that comes in late.
                    if (userProfileInternal !== withAdId) return@post
                    userProfileInternal = ready
                    (userProfile?.takeIf { it.isSameUser(ready) })?.let {
                        userProfile = UserProfile.Builder(it).sessionKey(session.sessionKey).build()
                    }
                    SessionEventBroadcastManager.sendSessionReadyBroadcast(context, ready)
                    listener?.onSessionReady()
                }
            }, { error ->
                main.post { listener?.onError(error) }
            })
    }

    fun clearUserProfile() {
        userProfile = null
        userProfileInternal = null
        sessionUseCase.clearSession()
    }

    companion object {
        private const val KEY_USER_PROFILE = "com.zenvitec.buzzad.benefit.core.auth.USER_PROFILE"
    }
}
