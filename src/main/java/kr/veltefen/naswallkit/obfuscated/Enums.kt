package kr.veltefen.naswallkit.obfuscated

/** Who the SDK reports to: the NAS server (userId doubles as nasKey) or the developer's server. */
enum class RunMode { Nas, Developer }

/** States of a loader (AsyncRequest). */
enum class LoadState { IDLE, LOADING, SUCCESS, FAIL }

/** Progress of the init's wait for the battery broadcast (AdStateHolder). */
enum class AdState { Idle, Fetching, Done }

/**
 * The kinds of wall. AdSession picks the page and owtid by ordinal, so the order stays:
 * popup wall, embedded wall, customer-service popup.
 */
enum class ApiKind(val id: String) {
    POPUP_OFFER_WALL("popup_offer_wall"),
    EMBED_OFFER_WALL("embed_offer_wall"),
    POPUP_CS("popup_cs");

    /** No kind is drawn natively; all are web pages. */
    val isNative: Boolean get() = false

    fun hasCloseButton(): Boolean = this != EMBED_OFFER_WALL

    companion object {
        val all: List<ApiKind> get() = entries

        fun findById(id: String): ApiKind = kr.veltefen.naswallkit.obfuscated.findById(id)
    }
}

/** The wall type sent as "owtid" with the page URL. */
enum class PopupType(val code: Int) {
    SDK_BUILT_IN_POPUP(3),
    SDK_BUILT_IN_EMBED(4),
}
