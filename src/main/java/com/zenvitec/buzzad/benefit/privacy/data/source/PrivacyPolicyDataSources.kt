package com.zenvitec.buzzad.benefit.privacy.data.source

import android.content.SharedPreferences
import com.google.gson.JsonObject
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The acceptance that older SDK versions kept on the device only. */
class PrivacyPolicyLocalDataSource(private val prefs: SharedPreferences) {
    fun isAccepted(): Boolean? = if (prefs.contains(KEY)) prefs.getBoolean(KEY, false) else null

    fun clear() {
        prefs.edit().remove(KEY).apply()
    }

    companion object {
        const val KEY = "privacy_policy_accepted"
    }
}

internal interface PrivacyPolicyApi {
    @GET("privacy-policy")
    fun get(@Query("session_key") sessionKey: String): Single<JsonObject>

    @FormUrlEncoded
    @POST("privacy-policy")
    fun update(@Field("session_key") sessionKey: String, @Field("accepted") accepted: Boolean): Single<JsonObject>
}

/** The user's acceptance as the server keeps it; it needs the session of a signed-in user. */
class PrivacyPolicyRemoteDataSource(retrofit: Retrofit) {
    private val api = retrofit.create(PrivacyPolicyApi::class.java)

    private fun sessionKey(): String =
        BuzzAdBenefitBase.getInstance()?.core?.userProfile?.sessionKey ?: throw IllegalStateException("no session")

    fun isAccepted(): Boolean? = api.get(sessionKey()).blockingGet().get("accepted")?.takeIf { !it.isJsonNull }?.asBoolean

    fun updateAcceptedStatus(accepted: Boolean) {
        api.update(sessionKey(), accepted).blockingGet()
    }
}
