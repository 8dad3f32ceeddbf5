package kr.veltefen.naswallkit.define

/**
 * 광고 분류, read from the ad list's "acid". An unknown id throws, as the other code lookups do.
 */
enum class NasWallAdCategory(val id: Int) {
    APP(1);

    companion object {
        @JvmStatic
        fun fromId(id: Int): NasWallAdCategory =
            entries.firstOrNull { it.id == id } ?: throw IllegalArgumentException("" + id)
    }
}
