/*
 * Backs a RecyclerView listing a user's workouts. Each row is inflated from
 * all_user_work_layoutview and filled from one AllUserWorkouts item: a theme-tinted activity icon
 * loaded by Glide, the creation date, the distance with its translated unit, and the duration. A
 * tap reports the item and its position to the supplied listener, and updateData swaps the whole
 * list and redraws.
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

class AllWorkoutAdapter(var list: java.util.ArrayList<WorkoutlistTabResultModel.AllUserWorkouts>, var activity: Activity, var recycler: RecyclerView, var iOnLongClickListener: IOnLongClickListener, var theme:Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.all_user_work_layoutview, parent, false);
        return AllWorkoutAdapterViewHolder(view);
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the list reference rather than copying it. A non-empty list hides the empty-state
     * text, which must then be non-null; an empty list leaves its visibility unchanged.
     */
    fun updateData(itemlist: java.util.ArrayList<WorkoutlistTabResultModel.AllUserWorkouts>, noWorkoutTxt: TextView?) {
        list = itemlist
        if(itemlist.size>0){
            noWorkoutTxt!!.visibility = View.GONE
        }
        notifyDataSetChanged();
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllWorkoutAdapterViewHolder) {
            // Marking the holder non-recyclable keeps RecyclerView from putting it back into the
            // reuse pool.
            holder.setIsRecyclable(false)
            val workouts = list.get(position)

            // SRC_IN keeps the icon's shape but paints every visible pixel in the theme colour.
            holder.type_img.setColorFilter(theme, PorterDuff.Mode.SRC_IN);
            Glide.with(activity)
                .load(workouts.activity_icon)
                .into(holder.type_img)

            // createtime must be non-null and parse as a Long.
            holder.date_txt.text = Utility.getDateFromLong(workouts.createtime!!.toLong())

            // activity_units must hold a Double, because any other type makes the cast throw.
            holder.distance_txt.text = Utility.dobleOsingle(workouts.activity_units as Double) +" "+Utility.changeString.translate(workouts.activity_display_unit.toString())


            // total_time is parsed through its string form, so null (read as "null") or
            // non-integer text falls back to "-".
            try {
                holder.duration_txt.text = Utility.convertSecToHMS(workouts.total_time.toString().toInt())
            }catch (e:Exception){
                holder.duration_txt.text = "-"
                e.printStackTrace()
            }


            // position is captured at bind time and passed along with the item.
            holder.itemView.setOnClickListener(View.OnClickListener {
                iOnLongClickListener.OnInOnLongClickListener(workouts,position)
            })
        }
    }



    interface IOnLongClickListener {
        fun OnInOnLongClickListener(item: WorkoutlistTabResultModel.AllUserWorkouts,position: Int)
    }
}
