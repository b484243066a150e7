/*
 * Binds one campaign map to an activity summary card. It localizes the labels and shows the edit
 * and add buttons only for an active campaign. It draws the actual points against the target and
 * routes clicks to three listener interfaces declared in UserCampaignAdapter. setValue then fills
 * a row container with one inflated view per entry in activity_rows through updateActivityRow,
 * which is called only from setValue. The theme color is required, so a null theme throws at the
 * first color use.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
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

import kotlin.math.roundToInt

class UserCampaignActivityViewViewHolder(val myView: View, val theme:Int?, val activity: Activity, val ionEditActivityPtsListener:UserCampaignAdapter.IonEditActivityPtsListener) :
        RecyclerView.ViewHolder(myView) {
    /**
     * The map must hold numeric my_activity_pts_actual and my_activity_pts_target, an
     * activity_unit and an activity_rows list. A missing or non-numeric value throws on its cast.
     */
    fun setValue(map: LinkedTreeMap<*, *>, activeCampaign:Boolean, ionOpenAddWorkoutFragmentListner:UserCampaignAdapter.IonOpenAddWorkoutFragmentListner,ionOpenFragmentListner:UserCampaignAdapter.IonOpenFragmentListner) {
        val myActivitiesHeadingTxt:TextView = myView.findViewById(R.id.textView15)
        myActivitiesHeadingTxt.setText(Utility.changeString!!.my_activities.toString())
        val goalHeadingTxt:TextView = myView.findViewById(R.id.textView25)
        goalHeadingTxt.setText(Utility.changeString!!.activity_goal.toString())
        val editBtn: TextView = myView.findViewById(R.id.textView22)
        editBtn.setText(Utility.changeString!!.edit.toString())
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // between active and inactive campaigns.
        if (activeCampaign==true){
            editBtn.setVisibility(View.VISIBLE)
        }else{
            editBtn.setVisibility(View.INVISIBLE)
        }

        // The same theme color tints the edit link, the progress bar, the view-all link and the
        // row icons.
        editBtn.setTextColor(theme!!)

        // Gson stores JSON numbers inside untyped maps as Double, which is why these casts expect
        // Double.
        val activityPtsActual = map.get("my_activity_pts_actual") as Double
        val activityPtsTraget = map.get("my_activity_pts_target") as Double
        editBtn.setOnClickListener {
            // Hands the current target and the whole campaign map to the adapter's listener.
            ionEditActivityPtsListener.onEditActivityPts(activityPtsTraget,map)
        }

        val activegoalProgress =  myView.findViewById<ProgressBar>(R.id.active_progress)
        Utility.setProgressColor(activegoalProgress, theme)
        activegoalProgress.min =  0

        // The bar's max is the larger of the rounded actual and the rounded target, so the
        // progress never exceeds the max. For example, actual 120.4 and target 100 give max 120
        // and a full bar, while actual 40 and target 100 fill 40 of 100.
        if (activityPtsActual.roundToInt() > activityPtsTraget.roundToInt()) {
            activegoalProgress.max =  activityPtsActual.roundToInt()
        }else{
        activegoalProgress.max =  activityPtsTraget.roundToInt()
        }
        activegoalProgress.progress =  activityPtsActual.roundToInt()

        val myActivitiesScoreValueTxt = myView.findViewById<TextView>(R.id.textView26)
        // The rounded points are formatted through currencyConvert and followed by the translated
        // unit text.
        myActivitiesScoreValueTxt.setText(Utility.currencyConvert(activityPtsActual.roundToInt()) + " " + Utility.changeString!!.translate(map.get("activity_unit").toString()))

        val goalScoreValueTxt = myView.findViewById<TextView>(R.id.textView27)
        goalScoreValueTxt.setText(Utility.currencyConvert(activityPtsTraget.roundToInt()) + " " + Utility.changeString!!.translate(map.get("activity_unit").toString()))

        val AddBtn: TextView = myView.findViewById(R.id.textView29)
        AddBtn.setText(Utility.changeString!!.add.toString())
        if (activeCampaign==true){
            AddBtn.setVisibility(View.VISIBLE)
        }else{
            AddBtn.setVisibility(View.INVISIBLE)
        }

        // The button background is built with the theme color in every color argument and the
        // shared corner radius.
        var d = BackgroundDrawable(theme, theme, theme, 1, theme, Constants.corner_radius)

        AddBtn.setTextColor(Color.WHITE)
        AddBtn.setBackgroundDrawable(d)


        AddBtn.setOnClickListener {
            ionOpenAddWorkoutFragmentListner.OnOpenAddWorkoutFragmentClickListner()
        }

        val viewAllTxt = myView.findViewById<TextView>(R.id.view_all)
        viewAllTxt.setText(Utility.changeString!!.view_all.toString())
        viewAllTxt.setTextColor(theme!!)
        viewAllTxt.setOnClickListener {
            ionOpenFragmentListner.OnOpenFragmentClickListner()
        }


        var activityRowLL:LinearLayout = myView.findViewById(R.id.linearLayout2) as LinearLayout
        val arrayActivityRows = map.get("activity_rows") as ArrayList<*>
        // With no rows, the container and the view-all link keep whatever visibility the layout or
        // an earlier bind left them with.
        if(arrayActivityRows.size>0) {
            activityRowLL.setVisibility(View.VISIBLE)
            viewAllTxt.setVisibility(View.VISIBLE)
            updateActivityRow(activityRowLL,arrayActivityRows,theme,this.activity)

        }
    }


    /**
     * Each row map needs activity_img, acitivity_qty, acitivity_unit, activity_date and
     * activity_pts under exactly these keys, or the casts fail.
     */
    private fun updateActivityRow(activityRowLL: LinearLayout, activityRows: ArrayList<*>, themeColor: Int?, activity: Activity) {
        // Holders are recycled, so the old rows must be cleared here or they would pile up on
        // every rebind.
        activityRowLL.removeAllViews()
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        for (i in activityRows.indices) {
            var map: LinkedTreeMap<*, *>? = activityRows[i] as LinkedTreeMap<*, *>
            var activityImage: String = map!!.get("activity_img").toString()
            var distance: Double = map.get("acitivity_qty") as Double
            var unit: String = map.get("acitivity_unit").toString()
            var date: String = map.get("activity_date").toString()
            var duration: Double = map.get("activity_pts") as Double

            // The row is inflated with no parent, so its root layout attributes are dropped and
            // addView gives it the container's default layout params.
            val innerView = inflater!!.inflate(R.layout.user_fundrase_dynamic_view, null)
            val dynimageIcon: ImageView = innerView.findViewById(R.id.type_img)
            // SRC_IN tints the icon's opaque pixels with the theme color, and glideImg then loads
            // the image path into the same view.
            dynimageIcon.setColorFilter(themeColor!!, PorterDuff.Mode.SRC_IN)
            dynimageIcon.let { Utility.glideImg(activity, activityImage, "", themeColor, it) }

            val distanceTxt: TextView = innerView.findViewById(R.id.distance_txt)
            distanceTxt.setText(Utility.currencyConvert(distance.roundToInt()) + " " + Utility.changeString!!.translate(unit))

            val dateTxt: TextView = innerView.findViewById(R.id.date_txt)
            dateTxt.setText(date)

            val durationTxt: TextView = innerView.findViewById(R.id.duration_txt)
            // Points are shown rounded, so 12.6 appears as 13 followed by the translated points
            // label.
            durationTxt.setText(duration.roundToInt().toString() + " " + Utility.changeString!!.pts)


            activityRowLL.addView(innerView)
        }
    }
}
