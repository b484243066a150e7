/*
 * Image view that always stretches its drawable with FIT_XY and, in onMeasure, sizes itself to the
 * drawable's aspect ratio. One side comes from layout params or the measure spec. The other side
 * is derived from it and capped by maxWidth or maxHeight.
 */
package com.alleto.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

class CFImageView : AppCompatImageView{
    constructor(context: Context) : super(context){
        // Stretching keeps proportions only when onMeasure's ratio matching applies.
        scaleType = ImageView.ScaleType.FIT_XY
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        scaleType = ImageView.ScaleType.FIT_XY
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ){
        scaleType = ImageView.ScaleType.FIT_XY
    }

    // Keeps the drawable's aspect ratio, deriving the free dimension from the fixed one
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int
        var height: Int
        val drawable = drawable
        if (drawable != null && drawable.intrinsicHeight > 0) {
            width = layoutParams.width
            height = layoutParams.height
            // Height stays fixed when it isn't WRAP_CONTENT and the width param is negative, zero
            // or 10000 or more; otherwise width stays fixed.
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT && (width < 1 || width >= 10000)) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT || height >= 1 && height < 10000) {
                    if (height <= 0) height = View.MeasureSpec.getSize(heightMeasureSpec)
                    // Integer math: height 300 with a 400x200 drawable gives width 600; with
                    // maxWidth 500 the size becomes 500 by 250.
                    if (height > 0) width = height * drawable.intrinsicWidth / drawable.intrinsicHeight
                    if (width > maxWidth) {
                        width = maxWidth
                        height = width * drawable.intrinsicHeight / drawable.intrinsicWidth
                    }
                }
            } else {
                if (width <= 0) width = View.MeasureSpec.getSize(widthMeasureSpec)
                // Width 600 with a 400x200 drawable gives height 300.
                if (width > 0) height = width * drawable.intrinsicHeight / drawable.intrinsicWidth
                if (height > maxHeight) {
                    height = maxHeight
                    width = height * drawable.intrinsicWidth / drawable.intrinsicHeight
                }
            }
            // If a derived side is still not positive, default measuring is used.
            if (width > 0 && height > 0) setMeasuredDimension(width, height) else super.onMeasure(
                widthMeasureSpec,
                heightMeasureSpec
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
