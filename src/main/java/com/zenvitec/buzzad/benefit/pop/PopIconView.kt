/*
 * Shows a round, elevated icon on an oval background filled with the theme's primary color.
 * setIcon either loads a normal drawable resource or, for two negative sentinel values, builds a
 * built-in icon. The built-in icons are the theme's reward icon and the app's launcher icon. Each
 * is first drawn into a fixed-size bitmap by loadScaledDrawable, then wrapped in a
 * StateListDrawable that switches to a shared selected drawable while the view is selected.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.StateSet
import android.view.ContextThemeWrapper
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

class PopIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(ContextThemeWrapper(context, R.style.Theme_AppCompat), attrs, defStyleAttr) {
    companion object {
        /**
         * Negative sentinels that setIcon handles as requests for built-in icons instead of
         * drawable resource IDs.
         */
        const val DEFAULT_REWARD_READY = -2
        const val DEFAULT_IDLE = -1
    }

    init {
        // CENTER does not scale the drawable, so built-in icons get their on-screen size from the
        // bitmap made in loadScaledDrawable.
        scaleType = ImageView.ScaleType.CENTER
        val backgroundDrawable =
            createOvalDrawable(
                ZenvitecTheme().getZenvitecColorPrimary(context),
            )
        background = backgroundDrawable

        // The elevation property only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = resources.getDimension(R.dimen.bz_pop_elevation)
        }
    }

    private fun createOvalDrawable(
        @ColorInt color: Int,
    ): Drawable {
        val outerShape = GradientDrawable()
        outerShape.shape = GradientDrawable.OVAL
        outerShape.setColor(color)
        return outerShape
    }

    private fun createRewardDrawable(): Drawable {
        val theme = ZenvitecTheme()
        val innerDrawable =
            loadScaledDrawable(
                theme.getZenvitecRewardIcon(context),
                resources.getDimensionPixelSize(R.dimen.bz_pop_icon_reward_drawable_size),
                resources.getDimensionPixelSize(R.dimen.bz_pop_icon_reward_drawable_size),
            )
        val stateDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches, so the selected entry must come
        // before the wildcard, which matches every state.
        stateDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            ContextCompat.getDrawable(context, R.drawable.bz_default_pop_icon_selected),
        )
        stateDrawable.addState(
            StateSet.WILD_CARD,
            innerDrawable,
        )

        return stateDrawable
    }

    private fun createAppIconDrawable(): Drawable {
        val innerDrawable =
            loadScaledDrawable(
                context.applicationInfo.icon,
                resources.getDimensionPixelSize(R.dimen.bz_pop_icon_app_launcher_drawable_size),
                resources.getDimensionPixelSize(R.dimen.bz_pop_icon_app_launcher_drawable_size),
            )
        val stateDrawable = StateListDrawable()
        stateDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            ContextCompat.getDrawable(context, R.drawable.bz_default_pop_icon_selected),
        )
        stateDrawable.addState(
            StateSet.WILD_CARD,
            innerDrawable,
        )

        return stateDrawable
    }

    fun setIcon(
        @DrawableRes resId: Int,
    ) {
        // For example, setIcon(-2) shows the reward icon, setIcon(-1) shows the launcher icon, and
        // any other value is loaded as a resource.
        when (resId) {
            DEFAULT_REWARD_READY -> {
                setImageDrawable(createRewardDrawable())
            }

            DEFAULT_IDLE -> {
                setImageDrawable(createAppIconDrawable())
            }

            else -> {
                setImageResource(resId)
            }
        }
    }

    /**
     * A bitmap set here has no selected-state variant.
     */
    fun setIcon(bitmap: Bitmap) {
        setImageBitmap(bitmap)
    }

    private fun loadScaledDrawable(
        @DrawableRes resId: Int,
        width: Int,
        height: Int,
    ): Drawable? {
        // Returns null when the resource resolves to no drawable.
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        // The drawable is drawn into an ARGB_8888 bitmap of exactly width by height, so it keeps
        // that size when shown unscaled.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true))
    }
}
