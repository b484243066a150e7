/*
 * Finds the rank, avatar, name, value and medal views of one leaderboard row once, when the holder
 * is created, so binding can set them directly. Each id must exist in the inflated row layout.
 */
package com.alleto.modules.leaderBoardModule.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import de.hdodenhof.circleimageview.CircleImageView

class IndLeaderBoardAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var rank: TextView = view.findViewById(R.id.rank_txt)
    var userImg : CircleImageView = view.findViewById(R.id.user_img)
    var userNameTxt : TextView = view.findViewById(R.id.userName_txt)
    var countTxt : TextView = view.findViewById(R.id.counts_txt)
    var madelImg : ImageView = view.findViewById(R.id.madel_img)
}
