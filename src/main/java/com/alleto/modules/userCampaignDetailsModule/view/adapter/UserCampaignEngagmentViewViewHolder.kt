/*
 * Binds the engagement card of a user campaign list from a Gson-parsed map. It reads the actual
 * and target points, shows them as labelled text and a progress bar, and then rebuilds a list of
 * engagement rows below. setValue drives the binding and calls updateEngagmentLayout only when the
 * engagement_rows list is non-empty. That helper clears the container and inflates one row per
 * entry.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap
import kotlin.math.roundToInt

/**
 * The activity is used to inflate row views and to load row images. The theme colour tints those
 * images, so it must be non-null whenever rows are present.
 */
class UserCampaignEngagmentViewViewHolder(val myView: View, val theme: Int?, val activity : Activity) : RecyclerView.ViewHolder(myView) {




    fun setValue(map: LinkedTreeMap<*, *>) {

        myView.findViewById<TextView>(R.id.textView15).setText(Utility.changeString.my_engagment.toString())
        myView.findViewById<TextView>(R.id.textView25).setText(Utility.changeString.engagement_goal.toString())





        // Gson's untyped parsing stores JSON numbers as Double, so these casts expect Double
        // values. A missing key or a value of any other type throws while binding.
        val myEngagementPointsActual = map["my_engagement_pts_actual"] as Double
        val myEngagementPointsTarget = map["my_engagement_pts_target"] as Double

        myView.findViewById<TextView>(R.id.textView26).setText(Utility.currencyConvert(myEngagementPointsActual.roundToInt())+" "+Utility.changeString.pts)
        myView.findViewById<TextView>(R.id.textView27).setText(Utility.currencyConvert(myEngagementPointsTarget.roundToInt())+" "+Utility.changeString.pts)

        val progressBar = myView.findViewById<ProgressBar>(R.id.eng_progress)


        Utility.setProgressColor(progressBar,theme)
        progressBar.min = 0
        // Values are compared after rounding, so the bar uses whole points. For example, actual
        // 45.6 and target 100.0 give max 100 and progress 46. Actual 120.4 and target 100.0 give
        // max 120 and progress 120, which shows a full bar.
        if(myEngagementPointsActual.roundToInt() >myEngagementPointsTarget.roundToInt() ){
            // actual exceeds target: use it as the max
            progressBar.max = myEngagementPointsActual.roundToInt()
        }else{
            progressBar.max = myEngagementPointsTarget.roundToInt()
        }
        progressBar.progress = myEngagementPointsActual.roundToInt()


        val engLayout = myView.findViewById<LinearLayout>(R.id.linearLayout2)

        val engagement_rows = map["engagement_rows"] as ArrayList<*>

        // With no rows, the row layout is hidden.
        if(engagement_rows.size > 0)
        {
            engLayout.visibility = View.VISIBLE
            updateEngagmentLayout(engLayout,engagement_rows,activity,theme!!)
        }
        else engLayout.visibility = View.GONE
    }


    private fun updateEngagmentLayout(view: LinearLayout, engagement_rows: ArrayList<*>, activity: Activity, theme: Int) {


        val li = LayoutInflater.from(activity)

        // Holders are reused across binds, so existing children are removed first. Without this,
        // each rebind would append a duplicate set of rows.
        view.removeAllViews()

        for (itemCount in 0 until engagement_rows!!.size) {


            // Each row must itself be a Gson map, otherwise the cast throws.
            val engagement = engagement_rows!!.get(itemCount) as LinkedTreeMap<*, *>

            val engagement_img = engagement["engagement_img"].toString()
            val engagement_description = engagement["engagement_description"].toString()
            val engagement_date = engagement["engagement_date"].toString()
            // The value is shown as its string form. If Gson parsed it as a Double, a value of 5
            // appears as "5.0".
            val engagement_pts = engagement["engagement_pts"].toString()

            val tempView = li.inflate(R.layout.user_fundrase_dynamic_view, null)


            val imageView =  tempView.findViewById<ImageView>(R.id.type_img)
            imageView.setColorFilter(theme, android.graphics.PorterDuff.Mode.SRC_IN)
            activity?.let {
                Utility.glideImg(it,engagement_img, "", theme, imageView)
            }
            val txtDistance = tempView.findViewById<TextView>(R.id.distance_txt)
            txtDistance.setText( Utility.changeString.translate(engagement_description))


            val txtDate = tempView.findViewById<TextView>(R.id.date_txt)
            txtDate.setText(engagement_date)

            val txtDuration = tempView.findViewById<TextView>(R.id.duration_txt)
            txtDuration.setText(engagement_pts+" "+Utility.changeString.pts)

            view.addView(tempView)


        }

    }


}
