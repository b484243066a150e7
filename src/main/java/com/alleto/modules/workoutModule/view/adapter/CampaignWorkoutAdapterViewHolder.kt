/*
 * Holds references to one row's type image and its distance, date and duration text views. They
 * are looked up by id once, when the holder is created, so binding code can set them directly.
 */
package com.alleto.modules.workoutModule.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R

class CampaignWorkoutAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var type_img: ImageView = view.findViewById<ImageView>(R.id.type_img)
    var distance_txt: TextView = view.findViewById<TextView>(R.id.distance_txt)
    var date_txt: TextView = view.findViewById<TextView>(R.id.date_txt)
    var duration_txt: TextView = view.findViewById<TextView>(R.id.duration_txt)
}
