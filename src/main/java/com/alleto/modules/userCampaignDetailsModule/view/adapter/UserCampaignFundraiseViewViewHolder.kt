/*
 * Fills one fundraising card from a Gson-parsed map: localized labels, the raised and target
 * amounts, the appeal text, a progress bar and a list of donation rows. The edit and invite
 * buttons are shown only for an active campaign. Edit hands the target and the plain appeal text
 * to the adapter's listener. Invite shares the fundraiser URL. View-all opens that URL through the
 * router. The donation rows are rebuilt on every bind by updateDynamicView, which clears the
 * container first, so a recycled holder never keeps rows from an earlier campaign.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.userModule.view.WebViewActivity
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

import java.util.Date

import kotlin.math.roundToInt

import org.apache.commons.lang.StringUtils

class UserCampaignFundraiseViewViewHolder(val myView: View?, var theme: Int?) : RecyclerView.ViewHolder(myView!!) {

    /**
     * Called on each bind with the campaign map. Every view it touches belongs to myView, so it
     * must run after the holder is built with a non-null view and theme.
     */
    fun setValue(map: LinkedTreeMap<*, *>, activity: Activity, activeCampaign: Boolean, ionFundRaiseEditListner: UserCampaignAdapter.IonFundRaiseEditListner) {


        myView!!.findViewById<TextView>(R.id.textView15).text = Utility.changeString.my_fund_raising.toString()

        var edit = myView.findViewById<TextView>(R.id.textView22)
        edit.text = Utility.changeString.edit.toString()
        if (activeCampaign) {
            edit.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the button's space in the row, so the header layout does not shift
            // between active and ended campaigns.
            edit.visibility = View.INVISIBLE
        }
        edit.setTextColor(theme!!)

        // Gson reads untyped JSON numbers as Double, so the amounts are cast to Double. A missing
        // or non-numeric key makes the cast throw.
        val myFundraisingTarget = map["my_fundraising_target"] as Double
        val myFundraisingActual = map["my_fundraising_actual"] as Double
        // Parsed twice so that an appeal whose tags arrive entity-escaped still renders. The first
        // pass turns "&lt;b&gt;" into "<b>", and the second applies it.
        val appealText = Html.fromHtml(Html.fromHtml(map["my_fundraising_appeal"].toString(), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY)

        var inviteBtn = myView.findViewById<TextView>(R.id.invite_txt)
        inviteBtn.text = Utility.changeString.invite.toString()
        if (activeCampaign) {
            inviteBtn.visibility = View.VISIBLE
        } else {
            inviteBtn.visibility = View.INVISIBLE
        }
        myView.findViewById<TextView>(R.id.textView30).text = Utility.changeString.fund_raising_appeal.toString()

        // The theme colour fills every colour slot of the drawable, giving the white invite text a
        // themed background.
        val bgShape = BackgroundDrawable(theme!!, theme!!, theme!!, 1, theme!!, Constants.corner_radius)
        inviteBtn.setTextColor(Color.WHITE)
        inviteBtn.setBackgroundDrawable(bgShape)
        inviteBtn.setOnClickListener(View.OnClickListener {
            // Any "?m=1" in the URL is removed before sharing, so "…/page?m=1" becomes "…/page".
            var shareText = Utility.changeString.i_had_apperciate_screpbook + "\n" + map["user_fundraiser_url"].toString().replace("?m=1", "")
            Utility.shareIntent(activity, shareText)
        })

        edit.setOnClickListener {
            // The listener gets the unrounded target and the appeal with its markup already
            // dropped by the HTML parsing above.
            ionFundRaiseEditListner.OnFundRaiseClickListner(myFundraisingTarget, appealText.toString())
        }
        myView.findViewById<TextView>(R.id.textView25).text = Utility.changeString.fundraising_goal

        // The translated unit is prefixed to the rounded amount, so an actual of 1234.6 is shown
        // from 1235.
        myView.findViewById<TextView>(R.id.textView26).text = Utility.changeString.translate(map["fundraising_unit"].toString()) + Utility.currencyConvert(myFundraisingActual.roundToInt())

        myView.findViewById<TextView>(R.id.textView27).text = Utility.changeString.translate(map["fundraising_unit"].toString()) + Utility.currencyConvert(myFundraisingTarget.roundToInt())



        myView.findViewById<TextView>(R.id.textView31).text = Utility.changeString.translate(appealText.toString())

        var fundProgress = myView.findViewById<ProgressBar>(R.id.fund_progress)




        Utility.setProgressColor(fundProgress, theme)


        // The bar's max is the larger of the two rounded values, so progress never passes max. For
        // example, actual 150 against target 100 gives max 150 and a full bar, while actual 40
        // against target 100 gives 40 of 100.
        if (myFundraisingActual.roundToInt() > myFundraisingTarget.roundToInt()) {
            fundProgress.max = myFundraisingActual.roundToInt()
        } else {
            fundProgress.max = myFundraisingTarget.roundToInt()
        }
        fundProgress.progress = myFundraisingActual.roundToInt()

        var viewAllBtn = myView.findViewById<TextView>(R.id.view_all)
        viewAllBtn.setTextColor(theme!!)
        viewAllBtn.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("toolbar", Utility.changeString.my_fund_raising.toString())
            // The fundraiser URL is passed under the "type" key, along with the toolbar title and
            // theme.
            bundle.putString("type", map["user_fundraiser_url"].toString())
            bundle.putInt("theme", theme!!)
            AppRouter.openActivity(activity, WebViewActivity::class.java.name,bundle)
        }

        val linearLayout = myView.findViewById<LinearLayout>(R.id.linearLayout2)
            // A missing key makes this cast throw. An empty list hides the view-all button and
            // clears the rows.
            val dynamicList = map["fundraising_rows"] as ArrayList<*>
        if (dynamicList.isNotEmpty()) {
            viewAllBtn.visibility = View.VISIBLE

            updateDynamicView(linearLayout, dynamicList, activity, theme!!)

        } else {
            viewAllBtn.visibility = View.GONE
            linearLayout.removeAllViews()
        }
    }

    /**
     * Clears the container, then inflates one row per entry. Each entry must be a LinkedTreeMap,
     * or the cast throws. An empty list leaves the container empty.
     */
    private fun updateDynamicView(linearLayout: LinearLayout?, dymaicList: ArrayList<*>, activity: Activity, theme: Int) {
        linearLayout!!.removeAllViews()
        for (item in dymaicList.indices) {
            val localItem = dymaicList[item] as LinkedTreeMap<*, *>

            // Inflating with a null parent means the row root's XML layout params are not applied
            // until addView gives it defaults.
            val v: View = LayoutInflater.from(activity).inflate(R.layout.user_camp_fundraise_dynamic_view, null)
            // SRC_IN keeps only the icon's shape and paints it in the theme colour.
            v.findViewById<ImageView>(R.id.type_img).setColorFilter(theme,PorterDuff.Mode.SRC_IN)

            var distance_txt = v.findViewById<TextView>(R.id.distance_txt)
            var date_txt = v.findViewById<TextView>(R.id.date_txt)
            var duration_txt = v.findViewById<TextView>(R.id.duration_txt)
            var discription_txt = v.findViewById<TextView>(R.id.discription_txt)

            distance_txt.text = localItem["donor_name"].toString()
            // Date.parse reads the string into epoch milliseconds. Text it cannot read raises
            // IllegalArgumentException and stops the loop.
            val date = Date.parse(localItem["donation_date"].toString())
            date_txt.text = Utility.dateFormateConvert(date)
            val myFundraisingAmmount = localItem["donation_amount"] as Double
            duration_txt.text = Utility.changeString.translate(localItem["fundraising_unit"].toString()) + Utility.currencyConvert(myFundraisingAmmount.roundToInt())

            // Empty or whitespace-only comments set the text to GONE, so the row collapses to
            // name, date and amount.
            if (StringUtils.isNotBlank(localItem["donor_comment"].toString())) {
                discription_txt.visibility = View.VISIBLE
                discription_txt.text = Utility.changeString.translate(localItem["donor_comment"].toString())
            } else {
                discription_txt.visibility = View.GONE

            }


            linearLayout.addView(v)
        }

    }
}
