/*
 * Holds references to one pending-workout row's type image and its distance, date and upload text
 * views. They are looked up once by id, and PendingWorkoutAdapter fills them and attaches the
 * upload tap handler.
 */
package com.alleto.modules.workoutModule.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R

class PendingWorkoutAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var type_img: ImageView = view.findViewById<ImageView>(R.id.type_img)
    var distance_txt: TextView = view.findViewById<TextView>(R.id.distance_txt)
    var date_txt: TextView = view.findViewById<TextView>(R.id.date_txt)
    var upload_txt: TextView = view.findViewById<TextView>(R.id.upload_txt)
}
