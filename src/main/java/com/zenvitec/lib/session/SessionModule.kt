package com.zenvitec.lib.session

import com.google.gson.JsonObject
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.lib.session.domain.model.Session
import dagger.Module
import dagger.Provides

/** Turns the server's session answer into a Session; a missing key is an error. */
class SessionMapper {
    fun transform(json: JsonObject): Session {
        val key = json.get("session_key")?.takeIf { !it.isJsonNull }?.asString
        val userId = json.get("user_id")?.takeIf { !it.isJsonNull }?.asString
        if (key.isNullOrEmpty() || userId == null) throw IllegalStateException("session response without session_key")
        return Session(userId, key)
    }
}

/** The fields of a session request, taken from the user profile. */
class SessionRequestMapper {
    fun transform(appId: String, profile: UserProfileInternal): Map<String, String?> = mapOf(
        "app_id" to appId,
        "user_id" to profile.userId,
        "ifa" to profile.adId,
        "year_of_birth" to profile.birthYear.takeIf { it > 0 }?.toString(),
        "sex" to profile.gender,
        "region" to profile.region,
    )
}

/** Leaves out empty values, so the server sees only what is known. */
class ParamsBuilder {
    fun build(fields: Map<String, String?>): Map<String, String> =
        fields.filterValues { !it.isNullOrEmpty() }.mapValues { it.value!! }
}

@Module
class SessionModule {
    @Provides fun provideSessionMapper() = SessionMapper()
    @Provides fun provideSessionRequestMapper() = SessionRequestMapper()
    @Provides fun provideParamsBuilder() = ParamsBuilder()
}
