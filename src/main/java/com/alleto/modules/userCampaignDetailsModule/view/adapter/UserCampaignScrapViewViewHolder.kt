/*
 * Binds the scrapbook card of a campaign details list. setValue labels the card and makes both the
 * card body and its view-all link call the listener's OnOpenScrapBookFragment. It then fills up to
 * three image slots from the rows under "scrapbook_rows". setImageBackground sets the slot
 * backgrounds only when at least one row exists, and each image is loaded through Utility.glideImg
 * with the theme colour. The only state is the view, theme and listener passed in at construction.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

/**
 * theme must be non-null before setValue runs, because every use unwraps it with !!.
 */
class UserCampaignScrapViewViewHolder(
    val myView: View?,
    var theme:Int?,
    var ionScrapBookFragmentListner: UserCampaignAdapter.IonScrapBookFragmentListner
) :
    RecyclerView.ViewHolder(myView!!) {

    /**
     * The map must hold a list under scrapbook_rows, or the cast below throws. Each row is itself
     * a map whose img entry becomes a string through Kotlin's nullable toString, so a missing img
     * passes the text null as the URL.
     */
    fun setValue(map: LinkedTreeMap<*, *>, activity: Activity) {

        myView!!.findViewById<TextView>(R.id.textView15).text = Utility.changeString.scrapbook.toString()

        myView.findViewById<LinearLayout>(R.id.constraintLayout7).setOnClickListener(View.OnClickListener {
            ionScrapBookFragmentListner.OnOpenScrapBookFragment()
        })
        val viewAll = myView.findViewById<TextView>(R.id.view_all)
        viewAll.text = Utility.changeString.view_all.toString()
        viewAll.setTextColor(theme!!)

        viewAll.setOnClickListener(View.OnClickListener {
            ionScrapBookFragmentListner.OnOpenScrapBookFragment()
        })

        val scrapArrayList = map["scrapbook_rows"] as ArrayList<*>

        var scrapbookImg1 = myView.findViewById<ImageView>(R.id.imageView18)
        var scrapbookImg2 = myView.findViewById<ImageView>(R.id.imageView19)
        var scrapbookImg3 = myView.findViewById<ImageView>(R.id.imageView20)

        // With an empty list nothing below runs, so the three image views keep whatever background
        // and image they already had. With two rows, for example, slots 1 and 2 load images and
        // slot 3 gets only the white background.
        if (scrapArrayList.size > 0) {

            setImageBackground(
                scrapbookImg1,
                scrapbookImg2,
                scrapbookImg3,
                theme!!,
                activity
            )

            /*To get image details 1*/
            val scrapbookImgnewMap1 = scrapArrayList[0] as LinkedTreeMap<*, *>

            val url = scrapbookImgnewMap1["img"].toString()
            Utility.glideImg(
                activity,
                url,
                "pot",
                theme!!,
                scrapbookImg1!!
            )

            /*To get image details 2*/
            if (scrapArrayList.size > 1) {
                val scrapbookImgnewMap2 = scrapArrayList[1] as LinkedTreeMap<*, *>

                val url2 = scrapbookImgnewMap2["img"].toString()
                Utility.glideImg(
                    activity,
                    url2,
                    "pot",
                    theme!!,
                    scrapbookImg2!!
                )
            }

            /*To get image details 3*/
            if (scrapArrayList.size > 2) {
                val scrapbookImgnewMap3 = scrapArrayList[2] as LinkedTreeMap<*, *>

                val url3 = scrapbookImgnewMap3["img"].toString()
                Utility.glideImg(
                    activity,
                    url3,
                    "pot",
                    theme!!,
                    scrapbookImg3!!
                )
            }

        }

    }

    /**
     * Each view is unwrapped with !!, so this throws if any of the three ids is missing from the
     * layout.
     */
    private fun setImageBackground(
        imagview1: ImageView?,
        imagview2: ImageView?,
        imagview3: ImageView?,
        theme: Int,
        mContext: Activity
    )
    {
        // One white rounded background shared by all three images
        val background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 2, Color.WHITE, Constants.corner_radius)
        imagview1!!.setBackgroundDrawable(background)
        imagview2!!.setBackgroundDrawable(background)
        imagview3!!.setBackgroundDrawable(background)
    }

}
