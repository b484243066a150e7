/*
 * Holds the views of one all-chat row. They are looked up by id once, when the holder is created,
 * so binding reads these fields instead of searching the view tree again.
 */
package com.alleto.modules.chattingModule.view.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alleto.R

import de.hdodenhof.circleimageview.CircleImageView

class AllChatListAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var userImg: CircleImageView
    var userName: TextView
    var consBg: ConstraintLayout

    init {
        userImg = view.findViewById(R.id.user_img)
        userName = view.findViewById(R.id.user_name)
        consBg = view.findViewById(R.id.cons)
    }
}
