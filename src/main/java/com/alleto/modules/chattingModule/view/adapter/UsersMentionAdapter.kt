/*
 * Shows users who can be mentioned, each with a picture and a name in which the current search
 * text is coloured. The caller sets the query through setCurrentQuery. Binding then loads the
 * picture with Glide and marks the first case-insensitive match in the name with a single shared
 * ForegroundColorSpan in defaultColor. Items come from RecyclerArrayAdapter through getItem.
 */
package com.alleto.modules.chattingModule.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.chattingModule.chatModel.models.UserMentionModel
import com.alleto.utilities.Utility
import com.percolate.caffeine.ViewUtils

import java.util.Locale

import org.apache.commons.lang.StringUtils

class UsersMentionAdapter constructor(
    private val context: Context,
     var defaultColor:Int,
    var activity: FragmentActivity
) : RecyclerArrayAdapter<UserMentionModel, UsersMentionAdapter.UserViewHolder>() {
    private var currentQuery: String? = null
    private val colorSpan: ForegroundColorSpan

    init {
        this.colorSpan = ForegroundColorSpan(defaultColor)
    }

    fun setCurrentQuery(currentQuery: String) {
        // Blank input is ignored, so the previous query stays in force. A query must be set before
        // any row with a name binds, because highlighting force-unwraps it.
        if (StringUtils.isNotBlank(currentQuery)) {
            this.currentQuery = currentQuery.toLowerCase(Locale.US)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_user, parent, false))
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {

        val user = getItem(position)
        // A row whose user is null or has a blank name gets no new text or picture here.
        if (user != null && StringUtils.isNotBlank(user.name)) {
            // SPANNABLE makes the TextView keep its text as a Spannable, which the cast in
            // highlightSearchQueryInUserName relies on.
            holder.name.setText(user.name, TextView.BufferType.SPANNABLE)
            highlightSearchQueryInUserName(holder.name.text)

            val createTextLockerDrawable: Drawable? = Utility.userNameImageDrawable(user.name!!, activity, defaultColor)
            Glide.with(context)
                .load(user.picUrl)
                .placeholder(createTextLockerDrawable)
                .error(createTextLockerDrawable)
                .into(holder.imageView)

        }
    }

    private fun highlightSearchQueryInUserName(userName: CharSequence) {
        val lowercaseUserName = userName.toString().toLowerCase(Locale.US)
        // Both the name and the query are lower-cased with Locale.US. For example, the query "an"
        // in "Joanna" is found at index 2, so the span covers positions 2 to 4. Only the first
        // match is coloured.
        val startPosition = lowercaseUserName.indexOf(currentQuery!!)
        if (startPosition != -1) {
            val spannableString = userName as Spannable
            spannableString.setSpan(colorSpan, startPosition,
                    startPosition + currentQuery!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val name: TextView
        val imageView: ImageView

        init {
            name = ViewUtils.findViewById(itemView, R.id.user_full_name)
            imageView = ViewUtils.findViewById(itemView, R.id.user_picture)
        }
    }

}
