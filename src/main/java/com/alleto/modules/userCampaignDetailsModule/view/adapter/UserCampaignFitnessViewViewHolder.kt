/*
 * Binds the fitness card of a user campaign list from a Gson-parsed map. It shows actual against
 * target with a progress bar, Edit and Add controls, a View all link and a list of recent fitness
 * rows. setValue wires three listeners: the add-workout listener given to the constructor, and the
 * edit and open-fragment listeners passed on each bind. When fitness_rows has entries,
 * updateDynamicView clears the container and inflates one row per entry. When it has none, the
 * link is hidden and the container is emptied. The theme colour is unwrapped with !! throughout,
 * so it must be non-null before binding.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap
import java.util.Date
import kotlin.math.roundToInt

class UserCampaignFitnessViewViewHolder(val myView: View, var theme: Int?, var ionOpenAddWorkoutFragmentListner: UserCampaignAdapter.IonOpenAddWorkoutFragmentListner) : RecyclerView.ViewHolder(myView) {



    fun setValue(
        map: LinkedTreeMap<*, *>, activity: Activity, active_campaign: Boolean
        , ionFitnessEditListner: UserCampaignAdapter.IonFitnessEditListner, ionOpenFragmentListner: UserCampaignAdapter.IonOpenFragmentListner,
    ) {

        myView.findViewById<TextView>(R.id.textView15).setText(Utility.changeString.my_fitness.toString())
        // Gson stores untyped JSON numbers as Double. A missing key or another type makes these
        // casts throw.
        val myFitnessActual: Double = map.get("my_fitness_actual") as Double
        val myFitnessTarget: Double = map.get("my_fitness_target") as Double


        val myEditTxt = myView.findViewById<TextView>(R.id.textView22)
        myEditTxt.setText(Utility.changeString.edit.toString())
        // INVISIBLE keeps the controls' space in the layout for inactive campaigns, so the card's
        // layout does not shift between the two states.
        myEditTxt.visibility = if (active_campaign) View.VISIBLE else View.INVISIBLE
        myEditTxt.setTextColor(theme!!)

        val myAddButton = myView.findViewById<TextView>(R.id.add_workout)
        myAddButton.setText(Utility.changeString.add.toString())
        myAddButton.visibility = if (active_campaign) View.VISIBLE else View.INVISIBLE


        myAddButton.setTextColor(Color.WHITE)
        val colorDrawable = BackgroundDrawable(theme!!,theme!!,theme!!,1, theme!!, Constants.corner_radius)
        myAddButton.setBackgroundDrawable(colorDrawable)

        myAddButton.setOnClickListener {
            ionOpenAddWorkoutFragmentListner.OnOpenAddWorkoutFragmentClickListner()
        }


        // The target is captured when the card is bound, so the edit listener receives the value
        // shown on this card. For example, 100.0 is passed for a target of 100.0.
        myEditTxt.setOnClickListener {
            ionFitnessEditListner.OnFitnessClickListner(myFitnessTarget!!)
        }

        myView.findViewById<TextView>(R.id.textView25).setText(Utility.changeString.fitness_goal.toString())



        // The same fitness_unit value labels both the actual and the target amounts.
        myView.findViewById<TextView>(R.id.textView26).setText(Utility.currencyConvert(myFitnessActual.roundToInt()) + " " + Utility.changeString.translate(map.get("fitness_unit").toString()))
        myView.findViewById<TextView>(R.id.textView27).setText(Utility.currencyConvert(myFitnessTarget.roundToInt()) + " " + Utility.changeString.translate(map.get("fitness_unit").toString()))


        val progressBar = myView.findViewById<ProgressBar>(R.id.fitness_progress)

        Utility.setProgressColor(progressBar,theme)

        // Rounding happens before the comparison. For example, actual 7.6 and target 10.0 give max
        // 10 and progress 8. Actual 12.3 and target 10.0 give max 12 and a full bar.
        if(myFitnessActual.roundToInt() >myFitnessTarget.roundToInt() ){
            // actual exceeds target: use it as the max
            progressBar.max = myFitnessActual.roundToInt()
        }else{
            progressBar.max = myFitnessTarget.roundToInt()
        }
        progressBar.progress = myFitnessActual.roundToInt()


        val viewAll = myView.findViewById<TextView>(R.id.view_all)
        viewAll.setText(Utility.changeString.view_all.toString())
        viewAll.setTextColor(theme!!)


        viewAll.setOnClickListener {
            ionOpenFragmentListner.OnOpenFragmentClickListner()

        }


        val fitnessLayout = myView.findViewById<LinearLayout>(R.id.linearLayout2)

        var fitness_rows = map["fitness_rows"] as ArrayList<*>


        // View all is made visible only when rows exist. With none, it is hidden and the row
        // layout cleared.
        if(fitness_rows.size > 0)
        {
            viewAll.visibility = View.VISIBLE
            updateDynamicView(fitnessLayout, fitness_rows!!, activity,theme!!)

        }
        else
        {
            viewAll.visibility = View.GONE
            // Clearing the container here removes rows left from an earlier bind of this reused
            // holder.
            fitnessLayout.removeAllViews()
        }



    }

    private fun updateDynamicView(view: LinearLayout, fitness_rows: ArrayList<*>, activity: Activity, theme: Int) {

        val li = LayoutInflater.from(activity)

        // Existing children are removed before rows are added, so each rebind replaces the list
        // instead of appending to it.
        view.removeAllViews()

        for (itemCount in 0 until fitness_rows!!.size) {

            val fitnessData = fitness_rows!!.get(itemCount) as LinkedTreeMap<*, *>


            val tempView = li.inflate(R.layout.user_fundrase_dynamic_view, null)
            val imageView = tempView.findViewById<ImageView>(R.id.type_img)
            imageView.setColorFilter(theme, android.graphics.PorterDuff.Mode.SRC_IN)
            val txtDistance = tempView.findViewById<TextView>(R.id.distance_txt)
            val txtDate = tempView.findViewById<TextView>(R.id.date_txt)
            val txtDuration = tempView.findViewById<TextView>(R.id.duration_txt)

            Utility.glideImg(activity,fitnessData.get("fitness_activity_img").toString(), "",theme, imageView)

            // The amount and unit are joined with a space. The amount must be a Double or the cast
            // throws.
            val statement = Utility.dobleOsingle(fitnessData.get("fitness_amount") as Double) + " "+Utility.changeString.translate(fitnessData.get("fitness_unit").toString())

            txtDistance.setText(statement)
            val fitness_date = fitnessData.get("fitness_date")
            // Date.parse returns milliseconds since the epoch. It throws IllegalArgumentException
            // if the string cannot be parsed, which stops the bind.
            val myDate = Date.parse(fitness_date.toString())
            txtDate.setText(Utility.dateFormateConvert(myDate))
            // The seconds are truncated to Int before formatting. For example, 90.7 becomes 90.
            txtDuration.setText(Utility.convertSecToHMS((fitnessData.get("fitness_duration_sec") as Double).toInt()))
            view.addView(tempView)
        }

    }

}
