/*
 * Fills one campaign profile row from a Gson-parsed map. It reads the user's name and picture from
 * the map's top level and everything else from its nested "summary" map. setValue first looks up
 * the row's views and writes the translated labels. It then loads both images and chooses which
 * end-date rows to show. Last, it fills up to four progress sections: distance, fundraising,
 * activity points and engagement. Each progress bar is scaled to the larger of its rounded actual
 * and target values.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.alleto.R
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.math.roundToInt

/**
 * The view is unwrapped with !! when passed to the superclass, so a null view throws at
 * construction. theme may be null here, but setValue unwraps it with theme!! for the profile
 * image, so it must be set before binding.
 */
class UserCampaignProfileViewViewHolder(val myView: View?, val theme: Int?) : RecyclerView.ViewHolder(myView!!) {

    /**
     * Expects map to hold "user_profile_pic", "user_name" and a nested "summary" map. Every view
     * is looked up again on each call rather than cached in the holder.
     */
    fun setValue(map: LinkedTreeMap<*, *>, activity: Activity) {
        val userNameTxt = myView!!.findViewById<TextView>(R.id.userName_txt)
        val userImageCv = myView.findViewById<CircleImageView>(R.id.userImage_cv)
        userImageCv.setBorderWidth(2)
        userImageCv.setBorderColor(activity.resources.getColor(R.color.CF_LIGHT_GRAY))
        val campaignImg = myView.findViewById<ImageView>(R.id.campaign_img)
        val nameTxt = myView.findViewById<TextView>(R.id.name_txt)
        val descriptionShortTxt = myView.findViewById<TextView>(R.id.description_short_txt)
        descriptionShortTxt.text = Utility.changeString.benefitting.toString()
        val textView16 = myView.findViewById<TextView>(R.id.textView16)
        textView16.text = Utility.changeString.activity_start_date.toString()
        val textView18 = myView.findViewById<TextView>(R.id.textView18)
        textView18.text = Utility.changeString.activity_end_date.toString()
        val textView20 = myView.findViewById<TextView>(R.id.textView20)
        textView20.text = Utility.changeString.campaign_end_date.toString()
        val distanceTxt = myView.findViewById<TextView>(R.id.Distance_txt)
        distanceTxt.text = Utility.changeString.distance.toString()
        val fundsTxt = myView.findViewById<TextView>(R.id.Funds_txt)
        fundsTxt.text = Utility.changeString.fund_raised.toString()
        val engagementPtsTxt = myView.findViewById<TextView>(R.id.engagement_pts_txt)
        engagementPtsTxt.text = Utility.changeString.engagement_points.toString()
        val charityNameTxt = myView.findViewById<TextView>(R.id.charity_name_txt)
        val activityStartDateTxt = myView.findViewById<TextView>(R.id.activity_start_date_txt)
        val activityEndDateConst = myView.findViewById<ConstraintLayout>(R.id.activity_end_date_const)
        val actvityEndTxt = myView.findViewById<TextView>(R.id.actvity_end_txt)
        val camEndDate = myView.findViewById<ConstraintLayout>(R.id.cam_end_date)
        val campaignEndDateTxt = myView.findViewById<TextView>(R.id.campaign_end_date_txt)
        val distanceConst = myView.findViewById<ConstraintLayout>(R.id.distance_const)
        val distanceMileTxt = myView.findViewById<TextView>(R.id.distance_mile_txt)
        val distanceTargetTxt = myView.findViewById<TextView>(R.id.distance_target_txt)
        val distanceProgreess = myView.findViewById<ProgressBar>(R.id.distance_progreess)
        // All four progress bars are tinted from the same theme value.
        Utility.setProgressColor(distanceProgreess, theme)
        val funRaiseCrt = myView.findViewById<ConstraintLayout>(R.id.funRaiseCrt)
        val fundPrice = myView.findViewById<TextView>(R.id.fund_price)
        val fundRaisedTxt = myView.findViewById<TextView>(R.id.fund_raised_txt)
        val fundProgress = myView.findViewById<ProgressBar>(R.id.fund_progress)
        Utility.setProgressColor(fundProgress, theme)
        val activityConst = myView.findViewById<ConstraintLayout>(R.id.activity_const)
        val activityPts = myView.findViewById<TextView>(R.id.activity_pts)
        val activityPtsTargetTxt = myView.findViewById<TextView>(R.id.activity_pts_target_txt)
        val activityPointsTxt = myView.findViewById<TextView>(R.id.Activity_pts_txt)
        val activityProgress = myView.findViewById<ProgressBar>(R.id.activity_progress)
        Utility.setProgressColor(activityProgress, theme)
        val engagmentConst = myView.findViewById<ConstraintLayout>(R.id.engagment_const)
        val engagementPts = myView.findViewById<TextView>(R.id.engagement_pts)
        val activityTxt = myView.findViewById<TextView>(R.id.activity_txt)
        val engagementProgress = myView.findViewById<ProgressBar>(R.id.engagement_progress)
        Utility.setProgressColor(engagementProgress, theme)
        Utility.glideImg(activity, map["user_profile_pic"].toString(), map["user_name"].toString(), theme!!, userImageCv)
        userNameTxt.text = Utility.changeString.welecome_back + ", " + map["user_name"]
        // The cast assumes "summary" is itself a parsed JSON object, which Gson stores as a
        // LinkedTreeMap.
        val summary = map["summary"] as LinkedTreeMap<*, *>
        // Campaign image is drawn with rounded corners
        Glide.with(activity).asBitmap().load(summary["img"]).placeholder(R.drawable.landscape_placeholder).error(R.drawable.landscape_placeholder).into(object : BitmapImageViewTarget(campaignImg) {
            override fun setResource(resource: Bitmap?) {
                val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.resources, resource)
                circularBitmapDrawable.cornerRadius = activity.resources.getDimension(R.dimen.corner_radius)
                circularBitmapDrawable.setAntiAlias(true)
                campaignImg.setImageDrawable(circularBitmapDrawable)
            }
        })
        nameTxt.text = summary["name"].toString()
        charityNameTxt.text = summary["charity_name"].toString()
        // A start date that is not a whole number of milliseconds is ignored, and the text view
        // keeps whatever it showed before.
        try {
            activityStartDateTxt.text = Utility.getDateFromLong(summary["activity_start_date"].toString().toLong())
        } catch (e: NumberFormatException) {
        }
        var fitness_actual: Double
        var fitness_target: Double
        // A missing key gives null, and null.toString() is "null", so this checks whether the
        // activity end date is absent.
        if (summary["activity_end_date"].toString() != "null") {
            // Compares the formatted strings rather than the raw longs, so two timestamps that
            // format to the same text count as one date. In that case only the campaign end date
            // is shown.
            if (Utility.getDateFromLong(summary["activity_end_date"].toString().toLong()) == Utility
                            .getDateFromLong(summary["campaign_end_date"].toString().toLong())) {
                camEndDate.visibility = View.VISIBLE
                campaignEndDateTxt.text = Utility.getDateFromLong(summary["campaign_end_date"].toString().toLong())
            } else {
                activityEndDateConst.visibility = View.VISIBLE
                actvityEndTxt.text = Utility.getDateFromLong(summary["activity_end_date"].toString().toLong())
                camEndDate.visibility = View.VISIBLE
                campaignEndDateTxt.text = Utility.getDateFromLong(summary["campaign_end_date"].toString().toLong())
            }
        } else {
            camEndDate.visibility = View.VISIBLE
            campaignEndDateTxt.text = Utility.getDateFromLong(summary["campaign_end_date"].toString().toLong())
        }

        // Visibility depends only on whether the key exists. The values below are still parsed and
        // written into the hidden views.
        if (summary["fitness_actual"] == null) {
            distanceConst.visibility = View.GONE
        } else {
            distanceConst.visibility = View.VISIBLE
        }
        // Both values default to 0.0. A null actual makes !! throw, and a non-Double value makes
        // the cast throw. Either exception lands in the outer catch, which leaves the actual at 0.
        // A target that fails to parse is caught separately and leaves the target at 0 while
        // keeping the actual.
        fitness_actual = 0.0
        fitness_target = 0.0
        try {
            if (summary["fitness_actual"]!! != "") fitness_actual = summary["fitness_actual"] as Double
            try {
                if (summary["fitness_target"]!! != "") fitness_target = summary["fitness_target"] as Double
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            fitness_actual = 0.0
            e.printStackTrace()
        }
        distanceProgreess.min = 0
        // The max is the larger rounded value, so a bar never overflows. For example, actual 12.6
        // and target 10.2 round to 13 and 10, giving max 13 and progress 13, a full bar. Actual
        // 4.4 and target 10.0 give max 10 and progress 4.
        if (fitness_actual.roundToInt() > fitness_target.roundToInt()) {
            distanceProgreess.max = fitness_actual.roundToInt()
        } else {
            distanceProgreess.max = fitness_target.roundToInt()
        }
        distanceProgreess.progress = fitness_actual.roundToInt()
        // The unit string from the summary is passed through the translation table before being
        // shown after each amount.
        distanceMileTxt.text = Utility.currencyConvert(fitness_actual.roundToInt()) + " " + Utility.changeString.translate(summary["fitness_unit"].toString())
        distanceTargetTxt.text = Utility.currencyConvert(fitness_target.roundToInt()) + " " + Utility.changeString.translate(summary["fitness_unit"].toString())

        // Comparing toString() to "true" accepts either a JSON boolean or the string "true". The
        // charity name and its label are shown only when fundraising is on.
        if (summary["has_fundraising"].toString() == "true") {
            funRaiseCrt.visibility = View.VISIBLE
            // The casts require both fundraising figures to be numeric. Gson stores numbers in an
            // untyped map as Double.
            val fundraising_actual = summary["fundraising_actual"] as Double
            val fundraising_target = summary["fundraising_target"] as Double
            descriptionShortTxt.visibility = View.VISIBLE
            charityNameTxt.visibility = View.VISIBLE
            fundProgress.min = 0
            if (fundraising_actual.roundToInt() > fundraising_target.roundToInt()) {
                fundProgress.max = fundraising_actual.roundToInt()
            } else {
                fundProgress.max = fundraising_target.roundToInt()
            }
            fundProgress.progress = fundraising_actual.roundToInt()
            // Both amounts are rounded to whole units before formatting, so 99.6 raised shows as
            // 100.
            fundPrice.text = Utility.changeString.doller_sign + " " + Utility.currencyConvert(fundraising_actual.roundToInt())
            fundRaisedTxt.text = Utility.changeString.doller_sign + " " + Utility.currencyConvert(fundraising_target.roundToInt())
        } else {
            descriptionShortTxt.visibility = View.GONE
            funRaiseCrt.visibility = View.GONE
            charityNameTxt.visibility = View.GONE
        }
        if (summary["has_activity_pts"].toString() == "true") {
            activityConst.visibility = View.VISIBLE
            val activity_pts_actual = summary["activity_pts_actual"] as Double
            // The target is read as text so that an empty string can be told apart from a number.
            // An empty string becomes a target of 0, which makes the bar's max equal to the
            // rounded actual.
            val activity_pts_target: String? = summary["activity_pts_target"].toString()

            var activity_pts_target_final: Double = 0.0
            if(activity_pts_target != ""){
                activity_pts_target_final = activity_pts_target!!.toDouble()
            }

            activityProgress.min = 0
            if (activity_pts_actual.roundToInt() > activity_pts_target_final.roundToInt()) {
                activityProgress.max = activity_pts_actual.roundToInt()
            } else {
                activityProgress.max = activity_pts_target_final.roundToInt()
            }
            activityProgress.progress = activity_pts_actual.roundToInt()
            activityPts.text = Utility.currencyConvert(activity_pts_actual.roundToInt()) + " " + Utility.changeString.translate(summary["activity_unit"].toString())
            activityPtsTargetTxt.text = Utility.currencyConvert(activity_pts_target_final.roundToInt()) + " " + Utility.changeString.translate(summary["activity_unit"].toString())
            activityPointsTxt.text = Utility.changeString.activity_points.toString()
        } else {
            activityConst.visibility = View.GONE
        }
        // Engagement works like the other sections, but the two figures are cast directly to
        // Double and labelled with the fixed points suffix instead of a unit from the summary.
        if (summary["has_engagement_pts"].toString() == "true") {
            engagmentConst.visibility = View.VISIBLE
            val engagement_pts_actual = summary["engagement_pts_actual"] as Double
            val engagement_pts_target = summary["engagement_pts_target"] as Double
            engagementProgress.min = 0
            if (engagement_pts_actual.roundToInt() > engagement_pts_target.roundToInt()) {
                engagementProgress.max = engagement_pts_actual.roundToInt()
            } else {
                engagementProgress.max = engagement_pts_target.roundToInt()
            }
            engagementProgress.progress = engagement_pts_actual.roundToInt()
            engagementPts.text = Utility.currencyConvert(engagement_pts_actual.roundToInt()) + " " + Utility.changeString.pts
            activityTxt.text = Utility.currencyConvert(engagement_pts_target.roundToInt()) + " " + Utility.changeString.pts
        } else {
            engagmentConst.visibility = View.GONE
        }
    }
}
