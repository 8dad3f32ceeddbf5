package com.zenvitec.buzzad.benefit.core.ad

/** The kinds of ad a screen can show. */
enum class AdType { NATIVE, SDK_BANNER_LARGE, HTML, SDK_VIDEO, IMAGE }

/** Revenue types that the feed's filters treat specially. */
enum class AdRevenueType(val value: String) { CPS("cps"), EXCPS("excps") }

/** What one ads request asks for. Empty arrays ask for every revenue type and category. */
class AdRequestConfig private constructor(builder: Builder) {
    val count: Int? = builder.count
    val supportedTypes: List<AdType> = builder.supportedTypes
    val refresh: Boolean = builder.refresh
    val revenueTypes: Array<String> = builder.revenueTypes
    val categories: Array<String> = builder.categories
    val cpsCategories: Array<String> = builder.cpsCategories

    class Builder {
        internal var count: Int? = null
        internal var supportedTypes: List<AdType> = listOf(AdType.NATIVE)
        internal var refresh = false
        internal var revenueTypes: Array<String> = emptyArray()
        internal var categories: Array<String> = emptyArray()
        internal var cpsCategories: Array<String> = emptyArray()

        fun count(count: Int?) = apply { this.count = count }
        fun supportedTypes(types: List<AdType>) = apply { supportedTypes = types }
        fun refresh(refresh: Boolean) = apply { this.refresh = refresh }
        fun revenueTypes(types: Array<String>) = apply { revenueTypes = types }
        fun categories(categories: Array<String>) = apply { this.categories = categories }
        fun cpsCategories(categories: Array<String>) = apply { cpsCategories = categories }
        fun build() = AdRequestConfig(this)
    }
}
