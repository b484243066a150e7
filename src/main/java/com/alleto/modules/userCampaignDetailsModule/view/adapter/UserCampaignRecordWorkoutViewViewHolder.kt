/*
 * Binds the row holding the record-workout button. It sets the button's translated label, white
 * text and a background built from the theme colour. A tap is passed to the listener supplied by
 * the adapter instead of being handled in the holder.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

/**
 * The activity is stored but not used by setValue. theme must be non-null by the time setValue
 * runs.
 */
class UserCampaignRecordWorkoutViewViewHolder(val myView: View, val theme: Int?, val activity: Activity
                                              , val ionRecordWorkoutFragmentListener:UserCampaignAdapter.IonRecordWorkoutFragmentListener) : RecyclerView.ViewHolder(myView) {

    fun setValue(map: LinkedTreeMap<*, *>, activeCampaign:Boolean) {

        val record_workout_btn = myView.findViewById<Button>(R.id.record_workout_btn)
        record_workout_btn.text = Utility.changeString.record_workout.toString()

        // theme!! throws if no theme colour was given. The same value is passed for several colour
        // arguments of the drawable.
        val backgroundDrawable = BackgroundDrawable(theme!!,theme!!, theme,1, theme, Constants.corner_radius)
        record_workout_btn.setTextColor(Color.WHITE)
        record_workout_btn.setBackgroundDrawable(backgroundDrawable)

        // The listener is set again on every bind, replacing any earlier one, so a recycled holder
        // never fires twice.
        record_workout_btn.setOnClickListener(View.OnClickListener {
            ionRecordWorkoutFragmentListener.OnOpenRecordWorkoutFragment()
        })
    }
}
