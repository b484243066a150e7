/*
 * Holds the four views of one workout row, looked up once by id when the holder is created so that
 * binding only sets their content.
 */
package com.alleto.modules.workoutModule.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R

class AllWorkoutAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var type_img: ImageView = view.findViewById(R.id.type_img)
    var distance_txt: TextView = view.findViewById(R.id.distance_txt)
    var date_txt: TextView = view.findViewById(R.id.date_txt)
    var duration_txt: TextView = view.findViewById(R.id.duration_txt)
}
