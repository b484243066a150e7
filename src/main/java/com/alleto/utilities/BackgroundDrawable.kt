package com.alleto.utilities

import android.graphics.drawable.GradientDrawable

/**
 * Rounded background: a left-to-right gradient of the three colours (all equal gives a plain
 * fill), a stroke of the given width and colour, and the given corner radius in pixels.
 */
class BackgroundDrawable(
    startColor: Int,
    centerColor: Int,
    endColor: Int,
    strokeWidth: Int,
    strokeColor: Int,
    cornerRadius: Int
) : GradientDrawable(Orientation.LEFT_RIGHT, intArrayOf(startColor, centerColor, endColor)) {

    init {
        shape = RECTANGLE
        setStroke(strokeWidth, strokeColor)
        setCornerRadius(cornerRadius.toFloat())
    }
}
