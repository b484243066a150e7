/*
 * Shows the user's campaigns as rows in a RecyclerView, one row per item in the list. Each row
 * shows a rounded poster image, the amount raised, the number of backers and a progress bar filled
 * toward the fundraising target. Rows are built from MyListCampaignViewHolder, and the list can be
 * swapped through updateData. A tap on a row passes that row's campaign to the caller's
 * IonClickListner.
 */
package com.alleto.modules.campaignListModule.view.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.alleto.R
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.utilities.Utility

/**
 * The theme is passed unchanged to Utility.setProgressColor on each bind. The recycler field is
 * stored but is not read in this class.
 */
class MyListCampaignAdapter(
    var list: ArrayList<CampaignsDataListResultModel.CampaignsData.UserCampaigns>,
    var activity: Activity,
    var recycler: RecyclerView,
    var theme : Int?,
    var ionClickListner: IonClickListner) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyListCampaignViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.mylistcampaigntab_recyclerview,
                parent, false
            )
        )
    }

    /**
     * Replaces the list reference rather than merging into it, so the whole list is redrawn.
     */
    fun updateData(itemlist: ArrayList<CampaignsDataListResultModel.CampaignsData.UserCampaigns>) {
        this.list = itemlist
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Binding expects fundraising_actual to hold a Double at runtime, or the cast throws. It also
     * expects fundraising_target, num_of_backers and has_fundraising to be non-null, or the !!
     * operators throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyListCampaignViewHolder) {
            // Keeps this holder out of the recycle pool.
            holder.setIsRecyclable(false)
            val userCampaigns = list[position]
            val fronraisingactual = userCampaigns.fundraising_actual as Double
            val fonraisingTarget = userCampaigns.fundraising_target!!
            holder.progressBar2.min = 0
            // Progress uses the truncated whole numbers on a scale of 0 to the target. For
            // example, a target of 1000.0 with 250.7 raised gives max 1000 and progress 250, so
            // the bar is a quarter full.
            holder.progressBar2.max = fonraisingTarget.toInt()
            holder.progressBar2.progress = fronraisingactual.toInt()
            Utility.setProgressColor(holder.progressBar2,theme)
            // The same portrait placeholder shows while the image loads and if loading fails.
            Glide.with(activity).asBitmap().load(userCampaigns.img).placeholder(
                activity.resources.getDrawable(
                    R.drawable.potrait_placeholder
                )
            ).error(
                activity.resources.getDrawable(
                    R.drawable.potrait_placeholder
                )
            ).into(object : BitmapImageViewTarget(holder.poster_img) {
                // Wraps the loaded bitmap in a drawable with rounded corners, using the
                // corner_radius dimension, instead of showing the raw bitmap.
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable: RoundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(activity.resources, resource)
                    circularBitmapDrawable.cornerRadius =
                        activity.resources.getDimension(R.dimen.corner_radius)
                    circularBitmapDrawable.setAntiAlias(true)
                    holder.poster_img.setImageDrawable(circularBitmapDrawable)
                }
            })
            // The amount raised is shown truncated to a whole number, after the currency sign
            // string and a space.
            holder.camapignPrice.text =
                Utility.changeString.doller_sign + " " + Utility.currencyConvert(fronraisingactual.toInt())
            holder.userFollwed.text = Utility.currencyConvert(userCampaigns.num_of_backers!!)
            // A campaign without fundraising keeps its bar and amount views in the layout, only
            // hidden, because INVISIBLE keeps their space.
            if (!userCampaigns.has_fundraising!!) {
                holder.progressBar2.visibility = View.INVISIBLE
                holder.camapignPrice.visibility = View.INVISIBLE
            }
            // The listener receives the model of the row that was tapped, not its position.
            holder.itemView.setOnClickListener {
                ionClickListner.OnClickListner(userCampaigns)
            }
        }
    }

    /**
     * Callback that a host implements to react to a row tap.
     */
    interface IonClickListner {
        fun OnClickListner(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns)


    }
}
