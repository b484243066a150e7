/*
 * Backs a RecyclerView of campaign workouts using the same row layout as the all-workouts list.
 * Each bound row shows a theme-tinted Glide icon, the date, the distance with its translated unit,
 * and the duration. A tap hands the item and its position to IOnCampaignClickListener, and
 * updateData replaces the list and triggers a full redraw.
 */
package com.alleto.modules.workoutModule.view.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.utilities.Utility

class CampaignWorkoutAdapter(var list: java.util.ArrayList<WorkoutlistTabResultModel.CampaignUserWorkouts>, var activity: Activity, var recycler: RecyclerView, var iOnCampaignClickListener: IOnCampaignClickListener, var theme:Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.all_user_work_layoutview, parent, false);
        return CampaignWorkoutAdapterViewHolder(view);
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * A non-empty list hides the empty-state text, which must then be non-null; an empty list
     * leaves that text as it was.
     */
    fun updateData(itemlist: java.util.ArrayList<WorkoutlistTabResultModel.CampaignUserWorkouts>, noWorkoutTxt: TextView?) {
        list = itemlist
        if(itemlist.size>0){
            noWorkoutTxt!!.visibility = View.GONE
        }
        notifyDataSetChanged();
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CampaignWorkoutAdapterViewHolder) {
            // Holders are kept out of the reuse pool, so RecyclerView does not recycle these rows.
            holder.setIsRecyclable(false)
            val workouts = list.get(position)

            holder.type_img.setColorFilter(theme, PorterDuff.Mode.SRC_IN);
            Glide.with(activity)
                .load(workouts.activity_icon)
                .into(holder.type_img)

            // createtime must be non-null and parse as a Long.
            holder.date_txt.text = Utility.getDateFromLong(workouts.createtime!!.toLong())

            // activity_units must be non-null and a Double: a null throws at the assertion, and
            // any other type throws at the cast.
            holder.distance_txt.text = Utility.dobleOsingle(workouts.activity_units!! as Double) +" "+Utility.changeString.translate(workouts.activity_display_unit.toString())
            // Unlike the all-workouts rows there is no fallback here: a null or non-integer
            // total_time throws from toInt during binding.
            holder.duration_txt.text = Utility.convertSecToHMS(workouts.total_time.toString().toInt())


            // position is captured at bind time and reported together with the item.
            holder.itemView.setOnClickListener(View.OnClickListener {
                iOnCampaignClickListener.OnCampaignClickListener(workouts,position)
            })
        }
    }



    interface IOnCampaignClickListener {
        fun OnCampaignClickListener(item: WorkoutlistTabResultModel.CampaignUserWorkouts,position: Int)
    }
}
