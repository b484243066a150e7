// Small replacement for amulyakhare's TextDrawable (not served by Maven Central): a round drawable
// filled with a colour with centred text, with only the builder members the app calls.
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

class TextDrawable private constructor(
    private val text: String,
    fillColor: Int,
    textColor: Int,
    typeface: Typeface
) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fillColor; style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        this.typeface = typeface
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        canvas.drawOval(r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat(), fillPaint)
        // Text height is half of the smaller side, centred vertically on the baseline.
        textPaint.textSize = minOf(r.width(), r.height()) / 2f
        val y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), y, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Only the text colour and typeface can be set, whereas the library's builder also takes
     * width, height, font size, border, bold and upper-case options.
     */
    class Builder {
        private var textColor = Color.WHITE
        private var typeface: Typeface = Typeface.DEFAULT

        fun beginConfig(): Builder = this

        fun textColor(color: Int): Builder {
            textColor = color
            return this
        }

        fun useFont(font: Typeface): Builder {
            typeface = font
            return this
        }

        fun endConfig(): Builder = this

        fun buildRound(text: String, color: Int): TextDrawable = TextDrawable(text, color, textColor, typeface)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
