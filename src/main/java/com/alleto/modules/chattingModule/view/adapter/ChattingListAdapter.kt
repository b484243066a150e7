/*
 * Lists chat messages in two layouts. Messages owned by the current user use me_chat_layout_view
 * through senderHolder, and all other messages use bot_chat_layout_view through reciverHolder.
 * getItemViewType picks the layout for each position. onCreateViewHolder builds the matching
 * holder with the reply and like/dislike callbacks, the theme values and the active flag.
 * onBindViewHolder then hands the message to that holder, and updateList replaces the list and
 * redraws everything.
 */
package com.alleto.modules.chattingModule.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel.ResponseObject.ChatMessages

class ChattingListAdapter(
    var list: List<ChatMessages>,
    val activity: Activity,
    val chatListRecycler: RecyclerView?,
    val ionReplyUser: IonReplyUser,
    val theme: Int,
    var ionLikeDislikeComment: IonLikeDislikeComment,
    var campaignTextColorHexCode: Int,
    var active: Boolean?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val senderChat = 1
    private val receiverChat = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == senderChat) {
            senderHolder(LayoutInflater.from(parent.context).inflate(R.layout.me_chat_layout_view,parent,false),ionReplyUser,activity,theme,ionLikeDislikeComment,campaignTextColorHexCode,active)
        } else {
            reciverHolder(LayoutInflater.from(parent.context).inflate(R.layout.bot_chat_layout_view,parent,false),ionReplyUser,activity,theme,ionLikeDislikeComment,campaignTextColorHexCode,active)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // ownedByCurrentUser must be non-null for every message, since it is force-unwrapped. True
        // gives type 1 (sender) and false gives type 2 (receiver).
        return if (list[position].ownedByCurrentUser!!) senderChat else receiverChat
    }

    interface IonLikeDislikeComment {
        fun onLikeDislikeListener(item: ChatMessages, type: String, position: Int)
    }

    interface IonReplyUser {
        fun onReplyListener(item: ChatMessages)
    }

    fun updateList(list: List<ChatMessages>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // This Function is used to set value to recycler view item from array list
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is senderHolder) {
            holder.setValue(list[position])
            // Bound holders are marked non-recyclable, so RecyclerView does not return them to its
            // pool for reuse at other positions.
            holder.setIsRecyclable(false)
        }else if (holder is reciverHolder) {
            holder.setSend(list[position])
            holder.setIsRecyclable(false)
        }
    }
}
