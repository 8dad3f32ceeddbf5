package com.zenvitec.buzzlib.buzzresource

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.zenvitec.buzzlib.R
import org.json.JSONObject

enum class BuzzBenefitThemeMode { LIGHT, DARK, SYSTEM }

/** The colours and light/dark mode of the benefit screens, as the remote web theme sets them. */
object BuzzBenefitColorTheme {
    private var primaryColor: Int? = null
    var themeMode: BuzzBenefitThemeMode = BuzzBenefitThemeMode.SYSTEM
        private set

    /** Reads "primary" (a #RRGGBB colour) from the theme JSON; anything unreadable keeps the default. */
    fun setThemeColors(json: String?) {
        primaryColor = try {
            json?.let { Color.parseColor(JSONObject(it).getString("primary")) }
        } catch (e: Exception) {
            null
        }
    }

    fun getPrimaryColor(context: Context): Int =
        primaryColor ?: ContextCompat.getColor(context, R.color.zenvitec_benefit_hub_brand_primary)

    fun setThemeMode(mode: BuzzBenefitThemeMode) {
        themeMode = mode
    }
}
