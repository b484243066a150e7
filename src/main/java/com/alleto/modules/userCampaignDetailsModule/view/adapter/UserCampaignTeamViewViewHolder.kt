/*
 * Binds the team leaderboard card. setValue reads the rows under "team_leaderboard" and writes
 * each row's image, name and rounded footprint points into one of three fixed places. It also
 * wires the view-all link to open the leaderboard through the listener. Row order does not follow
 * view-id order: row 0 fills the second_* views with the first-place border colour, row 1 fills
 * the first_/fist_ views with the second-place colour, and row 2 fills the third_/thr_ views. The
 * only state is the view, theme and listener given to the constructor.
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

class UserCampaignTeamViewViewHolder(
    val myView: View?,
    var theme:Int?,
    var ionLeaderBoardFragmentListner: UserCampaignAdapter.IonLeaderBoardFragmentListner
) :
    RecyclerView.ViewHolder(myView!!) {
    /**
     * At least one row is required: row 0 is read without a size check, so an empty list throws
     * before any user is shown.
     */
    fun setValue(map: LinkedTreeMap<*, *>, activity: Activity) {

        // At most the first three rows are read: with fewer, the later places stay empty, and any
        // further rows are ignored.
        val teamArryaList = map["team_leaderboard"] as ArrayList<*>

        myView!!.findViewById<TextView>(R.id.textView15).text = Utility.changeString.team_leaderBoard.toString()

        //To Setup view1
        val first_user_img = myView.findViewById<CircleImageView>(R.id.fist_user_img)
        val fist_user_name = myView.findViewById<TextView>(R.id.user_name)
        val distane_txt = myView.findViewById<TextView>(R.id.distane_txt)
        val name_txt = myView.findViewById<TextView>(R.id.name_txt)
        // All three places get the same footprints label from Utility.changeString, and it is set
        // even for a place that has no row.
        name_txt.text = Utility.changeString.footprints

        //To Setup view2
        val second_user_img = myView.findViewById<CircleImageView>(R.id.second_user_img)
        val sec_user_name = myView.findViewById<TextView>(R.id.sec_user_name)
        val sec_distane_txt = myView.findViewById<TextView>(R.id.sec_distane_txt)
        val sec_name_txt = myView.findViewById<TextView>(R.id.sec_name_txt)
        sec_name_txt.text = Utility.changeString.footprints

        //To Setup view3
        val third_user_img = myView.findViewById<CircleImageView>(R.id.third_user_img)
        val thr_user_name = myView.findViewById<TextView>(R.id.thr_user_name)
        val thr_distane_txt = myView.findViewById<TextView>(R.id.thr_distane_txt)
        val thr_name_txt = myView.findViewById<TextView>(R.id.thr_name_txt)
        thr_name_txt.text = Utility.changeString.footprints

        val view_all = myView.findViewById<TextView>(R.id.view_all)
        view_all.text = Utility.changeString.view_all.toString()
        // theme is unwrapped here and again at each glideImg call, so it must be set before
        // binding.
        view_all.setTextColor(theme!!)

        /*To get details for user 1*/
        val teamnewMap1 = teamArryaList[0] as LinkedTreeMap<*, *>
        // Inside with, setBorderWidth and setBorderColor act on second_user_img, and the row's
        // name goes to glideImg alongside the URL and theme.
        with(second_user_img) {
            setBorderWidth(4)
            setBorderColor(activity.resources.getColor(R.color.CF_HOME_LEADERBOARD_FIRST))
            //set image from URL
            val url1 = teamnewMap1["img"].toString()
            val name1 = teamnewMap1["name"].toString()
            Utility.glideImg(
                activity,
                url1,
                name1, theme!!,
                second_user_img
            )
        }
        sec_user_name.text = teamnewMap1["name"].toString()
        // footprint_pts must be a Double, which is what Gson yields for JSON numbers in these
        // maps, and a missing value makes the cast throw. For example, 1234.6 rounds to 1235
        // before it is passed to Utility.currencyConvert.
        sec_distane_txt.text =
            Utility.currencyConvert((teamnewMap1["footprint_pts"] as Double).roundToInt())

        /*To get details for user 2*/
        if (teamArryaList.size > 1) {
            val teamnewMap2 = teamArryaList[1] as LinkedTreeMap<*, *>
            with(first_user_img) {
                setBorderWidth(4)
                setBorderColor(activity.resources.getColor(R.color.CF_HOME_LEADERBOARD_SECOND))
                //set image from URL
                val url2 = teamnewMap2["img"].toString()
                val name2 = teamnewMap2["name"].toString()
                Utility.glideImg(
                    activity,
                    url2,
                    name2, theme!!,
                    first_user_img
                )
            }
            fist_user_name.text = teamnewMap2["name"].toString()
            distane_txt.text =
                Utility.currencyConvert((teamnewMap2["footprint_pts"] as Double).roundToInt())
        }

        /*To get details for user 3*/
        if (teamArryaList.size > 2) {
            val teamnewMap3 = teamArryaList[2] as LinkedTreeMap<*, *>
            with(third_user_img) {
                setBorderWidth(4)
                setBorderColor(activity.resources.getColor(R.color.CF_HOME_LEADERBOARD_THIRD))
                //set image from URL
                val url3 = teamnewMap3["img"].toString()
                val name3 = teamnewMap3["name"].toString()
                Utility.glideImg(
                    activity,
                    url3,
                    name3, theme!!,
                    third_user_img
                )
            }
            thr_user_name.text = teamnewMap3["name"].toString()
            thr_distane_txt.text =
                Utility.currencyConvert((teamnewMap3["footprint_pts"] as Double).roundToInt())
        }

        // Each bind replaces the previous click listener. The bundle carries back and key=team,
        // and the listener receives it when opening the leaderboard fragment.
        view_all.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("back","back")
            bundle.putString("key","team")
            ionLeaderBoardFragmentListner.OnOpenLeaderBoardFragment(bundle)
        })
    }

}
