/*
 * Binds notification items into notification_list_item_view rows, and updateData replaces the list
 * wholesale and redraws. Every view is set on each bind, in both branches where there is a choice,
 * so a recycled holder keeps nothing from its previous row. The avatar is drawn through
 * Utility.glideImg with the sender's trimmed name and the theme, and the picture through Glide
 * with a landscape placeholder.
 */
package com.alleto.modules.notificationModule.view.adapter

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import com.alleto.modules.notificationModule.service.model.NotificationResultModel
import com.alleto.utilities.Utility
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Rows of the notification list: sender avatar and name (in the theme colour while new), date and
 * time, the text, and the notification's picture when it has one.
 */
class NotificationListAdapter(
    var list: ArrayList<NotificationResultModel.NotificationData>,
    var activity: Activity,
    var theme: Int
) : RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder>() {

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val userImage: CircleImageView = view.findViewById(R.id.notification_user_img)
        val userName: TextView = view.findViewById(R.id.notification_name_txt)
        val dateTxt: TextView = view.findViewById(R.id.notification_date_txt)
        val notificationTxt: TextView = view.findViewById(R.id.notification_txt)
        val notificationImg: ImageView = view.findViewById(R.id.notification_img)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.notification_list_item_view, parent, false)
        )
    }

    fun updateData(list: ArrayList<NotificationResultModel.NotificationData>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val item = list[position]
        holder.userName.text = item.name ?: ""
        // theme is used directly as a colour value. Only isNew == true counts as new; null is
        // shown as read, in black.
        holder.userName.setTextColor(if (item.isNew == true) theme else activity.getColor(android.R.color.black))
        // Null parts are dropped: with only a date there is no trailing space, and with neither
        // the text is empty.
        holder.dateTxt.text = listOfNotNull(item.date, item.time).joinToString(" ")
        // The text is parsed as HTML, and a null text shows as empty.
        holder.notificationTxt.text = Html.fromHtml(item.notificationText ?: "", Html.FROM_HTML_MODE_LEGACY)
        Utility.glideImg(activity, item.profileImage ?: "", (item.name ?: "").trim(), theme, holder.userImage)
        // Any non-null value is turned into text for Glide; null, empty or blank hides the view.
        val image = item.notificationImage?.toString()
        if (image.isNullOrBlank()) {
            holder.notificationImg.visibility = View.GONE
            // Clearing cancels a load still running for this reused holder, so an earlier row's
            // picture cannot land in the hidden view.
            Glide.with(activity).clear(holder.notificationImg)
        } else {
            holder.notificationImg.visibility = View.VISIBLE
            Glide.with(activity).load(image).placeholder(R.drawable.landscape_placeholder).into(holder.notificationImg)
        }
    }
}
