/*
 * Shows stored workouts that are waiting to be uploaded as rows in a RecyclerView, and passes row
 * actions out through two listener interfaces. onBindViewHolder fills each row's date, distance,
 * theme-tinted icon and upload button from the list entry at that position. Tapping upload turns
 * the stored record into an AddWorkoutRequestModel and passes it, with the record's key, to the
 * click listener. A long press passes the key and position to the delete listener. updateData
 * swaps in a whole list, removeItemAtPosition drops one entry, and both notify the view so that
 * rows are bound again.
 */
package com.alleto.modules.workoutModule.view.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.WorkoutPointsList
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.Gson

import org.apache.commons.lang.StringUtils

class PendingWorkoutAdapter(var list: ArrayList<LiveWorkoutDataModel>, var activity: Activity, var recycler: RecyclerView, var theme: Int
                            , var iOnPendingClickListener: IOnPendingClickListener
                            , var iOnPendingDeleteClickListener: IOnPendingDeleteClickListner) :

        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.pendingworkout_layout_lv, parent, false)
        return PendingWorkoutAdapterViewHolder(view)
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to itemlist also
     * change what this adapter reads; notifyDataSetChanged rebinds every row.
     */
    fun updateData(itemlist: ArrayList<LiveWorkoutDataModel>) {
        list = itemlist
        notifyDataSetChanged()
    }


    /**
     * position must be in 0 until list.size, or removeAt throws IndexOutOfBoundsException. The
     * full refresh afterwards rebinds the remaining rows, so the positions captured by their
     * long-press listeners move down to match the shortened list.
     */
    fun removeItemAtPosition(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PendingWorkoutAdapterViewHolder) {
            // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
            // position while this flag is set.
            holder.setIsRecyclable(false)
            val model = list[position]

            holder.type_img.setColorFilter(theme, PorterDuff.Mode.SRC_IN)
            holder.type_img.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_other_act))
            // activityStartTs must be non-null because the !! throws otherwise. A blank value
            // leaves date_txt unchanged, and non-numeric text makes toLong throw
            // NumberFormatException.
            if (StringUtils.isNotBlank(model.activityStartTs!!)) {
                holder.date_txt.setText(Utility.getDateFromLong(model.activityStartTs!!.toLong()))
            }

            // Distance may be stored with a comma as decimal separator
            val decimalValue: Double = model.distanceInMiles?.replace(",", ".")?.toDoubleOrNull() ?: 0.0
            // For example, a stored "12,75" becomes 12.75 before formatting, while null or
            // unparseable text falls back to 0.0.
            holder.distance_txt.setText(Utility.dobleOsingle(decimalValue) + " " + Utility.changeString.miles)
            val shapeDrawable = BackgroundDrawable(theme, theme, theme, 1, theme, Constants.corner_radius)
            holder.upload_txt.setTextColor(Color.WHITE)
            holder.upload_txt.setBackgroundDrawable(shapeDrawable)
            // The request is built only on tap, from the model captured at bind time. It sends the
            // raw distanceInMiles string, not the parsed decimalValue. activityId and eventId must
            // hold non-null integer text, otherwise !! or toInt throws.
            holder.upload_txt.setOnClickListener({
                val addWorkoutRequestModel = AddWorkoutRequestModel()
                addWorkoutRequestModel.distanceInMiles = model.distanceInMiles
                addWorkoutRequestModel.activityEndTs = model.activityEndTs
                addWorkoutRequestModel.activityStartTs = model.activityStartTs
                addWorkoutRequestModel.activityId = model.activityId!!.toInt()
                addWorkoutRequestModel.eventId = model.eventId!!.toInt()
                addWorkoutRequestModel.activityDevice = "android"
                // The stored points must be a JSON array, and Gson maps each element to
                // WorkoutPointsList. A null string makes fromJson return null, so toList fails.
                addWorkoutRequestModel.workoutPointsList = Gson().fromJson(model.workoutPointsList, Array<WorkoutPointsList>::class.java).toList()

                iOnPendingClickListener.onPendingClickListener(addWorkoutRequestModel,model.key)
            })
            // Returning true consumes the long press. The position reported is the one captured
            // when the row was last bound.
            holder.itemView.setOnLongClickListener {
                iOnPendingDeleteClickListener.onPendingDeleteClickListener(model.key,position)
                true
            }
        }

    }

    /**
     * Receives the upload request built from a stored row, together with that row's key.
     */
    public interface IOnPendingClickListener {
       fun onPendingClickListener(addWorkoutRequestModel: AddWorkoutRequestModel, id: Int)
    }

    /**
     * Receives the key and adapter position of the row the user long-pressed.
     */
    public interface IOnPendingDeleteClickListner {
        fun onPendingDeleteClickListener(id: Int, position: Int)
    }

}
