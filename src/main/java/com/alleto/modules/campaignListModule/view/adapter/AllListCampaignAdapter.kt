/*
 * Turns the open-campaigns list into rows of the shared campaign row layout, held in
 * MyListCampaignViewHolder. updateData swaps in a whole new list and redraws. Each bind fills the
 * progress bar, amount raised, backer count and poster, and sends the campaign's URL to the
 * listener on a tap.
 */
package com.alleto.modules.campaignListModule.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.utilities.Utility

/**
 * Binds each row of the "All" campaigns list (same row layout as "My List"); a row tap hands the
 * campaign's web page URL to ionWebClickListner.
 */
class AllListCampaignAdapter(
    var list: ArrayList<CampaignsDataListResultModel.CampaignsData.AllCampaigns>,
    var activity: Activity,
    var recycler: RecyclerView,
    var theme: Int?,
    var ionWebClickListner: IonWebClickListner) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyListCampaignViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.mylistcampaigntab_recyclerview, parent, false)
        )
    }

    fun updateData(itemlist: ArrayList<CampaignsDataListResultModel.CampaignsData.AllCampaigns>) {
        this.list = itemlist
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyListCampaignViewHolder) {
            // The holder is kept out of the recycle pool, so views hidden below for a campaign
            // without fundraising are never reused for another row.
            holder.setIsRecyclable(false)
            val allCampaigns = list[position]
            // Missing amounts count as 0 and fractions are cut off: 1234.9 raised gives progress
            // 1234 and the label shows currencyConvert(1234).
            val actual = (allCampaigns.fundraising_actual ?: 0.0).toInt()
            // Max is set before progress because ProgressBar clamps progress to the current max. A
            // missing target gives max 0, which holds the bar at 0.
            holder.progressBar2.max = (allCampaigns.fundraising_target ?: 0.0).toInt()
            holder.progressBar2.progress = actual
            Utility.setProgressColor(holder.progressBar2, theme)
            Glide.with(activity).load(allCampaigns.img).placeholder(R.drawable.potrait_placeholder)
                .error(R.drawable.potrait_placeholder).into(holder.poster_img)
            holder.camapignPrice.text = Utility.changeString.doller_sign + " " + Utility.currencyConvert(actual)
            holder.userFollwed.text = Utility.currencyConvert(allCampaigns.num_of_backers ?: 0)
            // Only an explicit false hides them; null keeps both shown.
            if (allCampaigns.has_fundraising == false) {
                holder.progressBar2.visibility = View.INVISIBLE
                holder.camapignPrice.visibility = View.INVISIBLE
            }
            holder.itemView.setOnClickListener {
                // A missing url is passed on as the text "null".
                ionWebClickListner.OnClickListner(allCampaigns.url.toString())
            }
        }
    }

    interface IonWebClickListner {
        fun OnClickListner(url: String)
    }
}
