/*
 * Shows one row per chat room, each with a circular room image and the translated room name, and
 * passes a Bundle describing the tapped room to the IOnClickListener the caller supplies. Rows are
 * inflated from all_chat_list_view and wrapped in AllChatListAdapterViewHolder. updateData swaps
 * in a whole new list and redraws every row.
 */
package com.alleto.modules.chattingModule.view.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.chattingModule.service.model.ChatListResultModel.ChatRoomData
import com.alleto.utilities.Utility

class AllChatListAdapter (
    var list: ArrayList<ChatRoomData>?,
    var activity: Activity,
    var recycler: RecyclerView,
    var theme: Int,
    var iOnClickListener: IOnClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(activity)
            .inflate(R.layout.all_chat_list_view, parent, false)
        return AllChatListAdapterViewHolder(inflate)
    }

    fun updateData(itemlist: ArrayList<ChatRoomData>) {
        list = itemlist
        notifyDataSetChanged()
    }

    interface IOnClickListener {
        fun onClickListener(items : Bundle)
    }
    override fun getItemCount(): Int {
        // The list must be non-null by the time RecyclerView asks for the count, because it is
        // force-unwrapped here and again in onBindViewHolder.
        return list!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllChatListAdapterViewHolder) {
            holder.setIsRecyclable(false)
            val data = list!![position]
            // One drawable, built from the room name and theme colour, serves as the placeholder
            // while the image loads and as the fallback if loading fails.
            val generatedLockerDrawable: Drawable? = Utility.userNameImageDrawable(data.roomName.toString(), activity, theme)
            holder.userImg.setBorderWidth(2)
            holder.userImg.setBorderColor(theme)
            Glide.with(activity)
                .load(data.roomImg.toString())
                .placeholder(generatedLockerDrawable)
                .error(generatedLockerDrawable)
                .into(holder.userImg)

            holder.userName.text = Utility.changeString.translate(data.roomName.toString())
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                // The room key travels under "type" and the room name under "name", next to a
                // "back" entry that is always the same literal.
                bundle.putString("back","back")
                bundle.putString("type",data.roomKey)
                bundle.putString("name",data.roomName)
                iOnClickListener.onClickListener(bundle)
            }
        }
    }
}
