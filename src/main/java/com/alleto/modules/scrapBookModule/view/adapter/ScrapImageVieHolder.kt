/*
 * Holds the header row's image view, whose background the adapter sets to the theme colour.
 */
package com.alleto.modules.scrapBookModule.view.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R

class ScrapImageVieHolder(view: View):RecyclerView.ViewHolder(view) {
    var bgImage: ImageView = view.findViewById(R.id.imageView25)
}
