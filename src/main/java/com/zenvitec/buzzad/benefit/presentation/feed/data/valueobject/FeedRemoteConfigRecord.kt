package com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigDto

/** A unit's feed layout as it is kept on the device. */
class FeedRemoteConfigRecord(val unitId: String, val config: FeedRemoteConfigDto, val expiresAt: Long) {
    val isOutdated: Boolean
        get() = System.currentTimeMillis() >= expiresAt
}
