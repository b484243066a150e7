/*
 * Shows the More screen: a toolbar title, the app version and one tappable row per tab module held
 * by the shared MoreView. The fragment registers itself on MoreView when its view is created and
 * rebuilds the rows on every resume from MoreView's tab list and theme. It clears that
 * registration on destroy. A row tap either lets the module handle it or opens the module's
 * fragment through MoreView.
 */
package com.alleto.modules.moreModule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import java.util.ArrayList

class MoreFragment : Fragment() {
    var moreTabView: MoreView? = null
    var moreTabLayoutView: LinearLayout? = null
    var toolbarName: TextView? = null

    var version: TextView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_more_tab, container, false)
    }

    private fun initilizePresenter() {
        moreTabView = MoreView.instance
        moreTabView!!.fragment = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }

    private fun initUI(view: View) {
        toolbarName = view.findViewById(R.id.toolbar_name)
        toolbarName!!.text = Utility.changeString.more_options.toString()
        version = view.findViewById(R.id.version)
        val packageInfo = Utility.getVersionName(
            context!!
        )
        // For versionName 1.4 and versionCode 12 this shows v1.4(12).
        version!!.text =
            "v" + packageInfo!!.versionName + "(" + packageInfo.versionCode + ")"
        moreTabLayoutView = view.findViewById(R.id.moreTabLayoutView)
    }

    // on resume
    override fun onResume() {
        super.onResume()
        // The tab list comes from MoreView, so the rows reflect the last setTabs call as of resume
        // time.
        updateView(moreTabView!!.arrMoreTabBarModules!!)
    }

    private fun updateView(arrMoreTabBarModules: ArrayList<CustomTabProtocol>) {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        moreTabLayoutView!!.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (i in 0 until arrMoreTabBarModules.size) {
            val iconDrawable = arrMoreTabBarModules[i].getIconDrawable()
            val title = arrMoreTabBarModules[i].getNavigationTitle()
            val moduleName = arrMoreTabBarModules[i].getFragmentName()
            val customView = inflater.inflate(R.layout.inflate_more_tab_view, null)
            val moreLayout = customView.findViewById<ConstraintLayout>(R.id.more_lv)

            setBackgroundMoreRowColor(moreLayout)

            val icon = customView.findViewById<ImageView>(R.id.imageView8)
            val header = customView.findViewById<TextView>(R.id.textView10)
            // The tag carries the module's fragment name, which the click handler later hands to
            // the router.
            header.tag = moduleName
            // Each loop pass has its own i, so every listener acts on its own module.
            moreLayout.setOnClickListener {
                if (!arrMoreTabBarModules[i].setMoreTabDidSelectRowHandler()) {
                    moreTabView!!.pushToOtherActivity(fragmentManager, R.id.frame_con,
                        header.tag.toString(), this)
                }
            }
            Glide.with(this)
                .load(iconDrawable)
                .into(icon)

            header.text = title
            moreTabLayoutView!!.addView(customView)
        }


    }

    private fun setBackgroundMoreRowColor(
        rowView: ConstraintLayout
    ) {
        // Needs MoreView.theme to be set, normally by MoreBuilder.prepareModule; a null theme
        // throws here.
        val reverseGradient = BackgroundDrawable(
            moreTabView!!.theme!!,
            moreTabView!!.theme!!, moreTabView!!.theme!!, 1, moreTabView!!.theme!!,
            Constants.corner_radius
        )
        rowView.setBackgroundDrawable(reverseGradient)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The singleton outlives this fragment, so the link is dropped to stop it pointing at a
        // destroyed fragment.
        moreTabView?.fragment = null
    }


}
