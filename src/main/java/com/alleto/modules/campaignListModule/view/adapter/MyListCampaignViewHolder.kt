/*
 * Looks up the four child views of one campaign row once, when the holder is created.
 * MyListCampaignAdapter then fills them in on each bind without searching the row again.
 */
package com.alleto.modules.campaignListModule.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R

class MyListCampaignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var poster_img: ImageView = itemView.findViewById(R.id.imageView6)
    var camapignPrice: TextView = itemView.findViewById(R.id.textView8)
    var userFollwed: TextView = itemView.findViewById(R.id.textView9)
    var progressBar2 : ProgressBar = itemView.findViewById(R.id.progressBar2)

}
