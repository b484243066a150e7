/*
 * Fills the individual leaderboard card with up to three ranked users from the
 * "individual_leaderboard" list. First place goes in the centre slot, the second_user_img views,
 * and second place goes in the fist_user_img slot. Each filled slot gets a rank border colour, an
 * avatar loaded through Utility.glideImg, the name, and rounded footprint points. View-all does
 * not navigate itself. It passes a bundle to the listener given at construction.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.math.roundToInt

/**
 * The listener is held for the holder's lifetime and is called only from the view-all click.
 */
class UserCampaignLeaderBoardViewViewHolder(val myView: View?, var theme: Int?, var ionLeaderBoardFragmentListner: UserCampaignAdapter.IonLeaderBoardFragmentListner) : RecyclerView.ViewHolder(myView!!) {

    fun setValue(map: LinkedTreeMap<*, *>, activity: Activity) {
        // At most the first three entries are read: with fewer, the later places stay empty.
        val individual = map["individual_leaderboard"] as ArrayList<*>

        myView!!.findViewById<TextView>(R.id.textView15).text = Utility.changeString.individual_leaderBoard.toString()

        var imgOne = myView.findViewById<CircleImageView>(R.id.fist_user_img)
        var txtOne = myView.findViewById<TextView>(R.id.user_name)
        var amtOne = myView.findViewById<TextView>(R.id.distane_txt)
        // All three captions show the same localized footprints label.
        myView.findViewById<TextView>(R.id.name_txt).text = Utility.changeString.footprints

        var imgTwo = myView.findViewById<CircleImageView>(R.id.second_user_img)
        var txtTwo = myView.findViewById<TextView>(R.id.sec_user_name)
        var amtTwo = myView.findViewById<TextView>(R.id.sec_distane_txt)
        myView.findViewById<TextView>(R.id.sec_name_txt).text = Utility.changeString.footprints

        var imgThree = myView.findViewById<CircleImageView>(R.id.third_user_img)
        var txtThree = myView.findViewById<TextView>(R.id.thr_user_name)
        var amtThree = myView.findViewById<TextView>(R.id.thr_distane_txt)
        myView.findViewById<TextView>(R.id.thr_name_txt).text = Utility.changeString.footprints

        var view_all_txt = myView.findViewById<TextView>(R.id.view_all)
        view_all_txt.text = Utility.changeString.view_all.toString()
        view_all_txt.setTextColor(theme!!)

        // The bundle carries "back" and "key" = "individual" for the listener's leaderboard
        // fragment.
        view_all_txt.setOnClickListener { 
            var bundle = Bundle()
            bundle.putString("back", "back")
            bundle.putString("key", "individual")
            ionLeaderBoardFragmentListner.OnOpenLeaderBoardFragment(bundle)

        }

        // For 1 Position user, shown in the "second_user_img" slot
        var user = individual[0] as LinkedTreeMap<*, *>

        // A border width of 4 plus the first-place colour marks the podium slot, and the other two
        // slots repeat this with their own rank colours.
        imgTwo.borderWidth = 4
        imgTwo.borderColor = activity.resources.getColor(R.color.CF_HOME_LEADERBOARD_FIRST)
        var imgUrl = user["img"].toString()
        var name = user["name"].toString()
        Utility.glideImg(activity,imgUrl, name, theme!!, imgTwo)
        txtTwo.text = user["name"].toString()
        var foorprintCount = user["footprint_pts"] as Double
        // Points are rounded before formatting, so 12.5 becomes 13, since roundToInt rounds ties
        // upward.
        amtTwo.text = Utility.currencyConvert(foorprintCount.roundToInt())

        //For 2 Position user, shown in the "fist_user_img" slot
        var usertwo = (individual.getOrNull(1) ?: return) as LinkedTreeMap<*, *>

        imgOne.borderWidth = 4
        imgOne.borderColor = activity.resources.getColor(R.color.CF_HOME_LEADERBOARD_SECOND)
        var imgTwoUrl = usertwo["img"].toString()
        var nametwo = usertwo["name"].toString()
        Utility.glideImg(activity,imgTwoUrl, nametwo, theme!!, imgOne)

        txtOne.text = usertwo["name"].toString()
        var foorprintTwoCount = usertwo["footprint_pts"] as Double
        amtOne.text = Utility.currencyConvert(foorprintTwoCount.roundToInt())
        // For 3 Position user
        var userthree = (individual.getOrNull(2) ?: return) as LinkedTreeMap<*, *>

        imgThree.borderWidth = 4
        imgThree.borderColor = activity.resources.getColor(R.color.CF_HOME_LEADERBOARD_THIRD)
        var imgThreeUrl = userthree["img"].toString()
        var namethree = userthree["name"].toString()
        Utility.glideImg(activity,imgThreeUrl, namethree, theme!!, imgThree)

        txtThree.text = userthree["name"].toString()
        var foorprintThreeCount = userthree["footprint_pts"] as Double
        // Reached only when a third entry exists, because the earlier returns end binding after
        // one or two users.
        amtThree.text = Utility.currencyConvert(foorprintThreeCount.roundToInt())

    }
}
