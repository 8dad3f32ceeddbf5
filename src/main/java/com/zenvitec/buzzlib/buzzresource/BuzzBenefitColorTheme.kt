package com.zenvitec.buzzlib.buzzresource

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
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

    fun isLightMode(context: Context): Boolean = when (themeMode) {
        BuzzBenefitThemeMode.LIGHT -> true
        BuzzBenefitThemeMode.DARK -> false
        BuzzBenefitThemeMode.SYSTEM ->
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
    }

    /** A context whose night mode follows the theme mode, so "-night" colours apply in dark mode. */
    fun getThemedContext(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            if (isLightMode(context)) Configuration.UI_MODE_NIGHT_NO else Configuration.UI_MODE_NIGHT_YES
        return context.createConfigurationContext(configuration)
    }

    fun getButtonBackground(context: Context): Drawable = GradientDrawable().apply {
        cornerRadius = 8 * context.resources.displayMetrics.density
        setColor(getPrimaryColor(context))
    }
}
