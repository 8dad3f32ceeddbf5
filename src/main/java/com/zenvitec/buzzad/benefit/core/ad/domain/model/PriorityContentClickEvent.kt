package com.zenvitec.buzzad.benefit.core.ad.domain.model

/** How the user left the last overlay content; sent with the next content request. */
enum class PriorityContentClickEvent { NATIVE_OVERLAY_CLICK, NATIVE_OVERLAY_CLOSE }
