/*
 * A FrameLayout that inflates an icon-and-label layout into itself and lets XML attributes or code
 * set the icon, label text and icon tint. Inflation comes first so the setters can find ivIcon and
 * tvLabel, and only the attributes actually given are applied.
 */
package com.dradatro.android.ui.layout

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dradatro.android.heartrate.pro.R

public class IconLabelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_icon_label, this)

        attrs?.run {
            with(context.obtainStyledAttributes(attrs, R.styleable.IconLabelLayout, defStyleAttr, 0)) {
                val drawable = getDrawable(R.styleable.IconLabelLayout_illIcon)
                val label = getString(R.styleable.IconLabelLayout_illLabel)
                val iconColor = getColor(R.styleable.IconLabelLayout_illIconTint, Color.TRANSPARENT)
                // The typed array is recycled before the setters run, since its values were
                // already copied into locals.
                recycle()

                drawable?.run { setIcon(this) }
                label?.run { setLabel(this) }
                // Transparent doubles as the "not set" default, so an explicitly transparent tint
                // is ignored.
                if (iconColor != Color.TRANSPARENT) {
                    setIconColor(iconColor)
                }
            }
        }
    }

    fun setIcon(icon: Drawable) {
        findViewById<ImageView>(R.id.ivIcon)!!.setImageDrawable(icon)
    }

    fun setLabel(label: String) {
        findViewById<TextView>(R.id.tvLabel)!!.text = label
    }

    /**
     * By default, SRC_IN tints only the icon's opaque pixels with the given colour.
     */
    fun setIconColor(@ColorInt color: Int, colorFilterMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
        findViewById<ImageView>(R.id.ivIcon)!!.setColorFilter(color, colorFilterMode)
    }

}
