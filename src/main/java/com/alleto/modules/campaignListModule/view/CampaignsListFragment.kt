/*
 * Shows a campaign screen with two tabs, the user's own campaigns and all campaigns. Each tab has
 * its own RecyclerView inside its own SwipeRefreshLayout, and only one is visible at a time. The
 * fragment registers itself on the shared CampaignListView instance and asks its presenter for
 * data. Results come back through userCampaignList and allCampaignList, which pass them to
 * whichever adapter has been built. Tab clicks, resume and first setup each rebuild the chosen
 * tab's adapter and request data again, and a web link from the all list goes through a
 * confirmation dialog before the browser opens.
 */
package com.alleto.modules.campaignListModule.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.R
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.modules.campaignListModule.view.adapter.AllListCampaignAdapter
import com.alleto.modules.campaignListModule.view.adapter.MyListCampaignAdapter
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.SwipeRefreshLayoutToggleScrollListener
import com.alleto.utilities.Utility

class CampaignsListFragment : Fragment(), View.OnClickListener, MyListCampaignAdapter.IonClickListner, AllListCampaignAdapter.IonWebClickListner {

    /**
     * Singleton set in initilizePresenter that supplies the presenter and the theme colour used
     * for tabs, buttons and the spinner. Most methods below dereference it with !!, so it must be
     * set before onViewCreated runs.
     */
    var campaignListViev: CampaignListView? = null
    var myListCampaignAdapter: MyListCampaignAdapter? = null
    var allListCampaignAdapter: AllListCampaignAdapter? = null
    /**
     * Built over each swipe layout in initUi and attached to the matching recycler whenever its
     * tab is shown.
     */
    var scrollListner: SwipeRefreshLayoutToggleScrollListener? = null
    var allListscrollListner: SwipeRefreshLayoutToggleScrollListener? = null
    var toolbar_name: TextView? = null
    var tab_cons: ConstraintLayout? = null
    var listRecycler: RecyclerView? = null
    var alllistRecycler: RecyclerView? = null
    /**
     * Empty lists handed to each newly built adapter; later results reach the adapters through
     * updateData, not through these fields.
     */
    var userCampaigns: ArrayList<CampaignsDataListResultModel.CampaignsData.UserCampaigns> =
        ArrayList()
    var allCampaign: ArrayList<CampaignsDataListResultModel.CampaignsData.AllCampaigns> =
        ArrayList()
    /**
     * Replaced on every web-link click, so only the latest dialog is referenced.
     */
    var dialog: Dialog? = null
    var myListTab: TextView? = null
    var allListTab: TextView? = null
    var mylistSwipe: SwipeRefreshLayout? = null
    var alllistSwipe: SwipeRefreshLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation so that initUi can already read the theme and presenter from
        // campaignListViev.
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_campaigns_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
        setBackgroundMyListColor()

    }

    private fun initilizePresenter() {
        campaignListViev = CampaignListView.getInstance()
        campaignListViev!!.setFragment(this)
    }

    private fun getApiData() {
        campaignListViev!!.presenter!!.getCampaignsListForView()
    }

    private fun initUi(view: View) {
        tab_cons = view.findViewById(R.id.tab_cons)
        toolbar_name = view.findViewById(R.id.toolbar_name)
        toolbar_name!!.text = Utility.changeString.campaigns.toString()

        myListTab = view.findViewById(R.id.myListTab)
        myListTab!!.text = Utility.changeString.my_list.toString()
        myListTab!!.setOnClickListener(this)

        allListTab = view.findViewById(R.id.allListTab)
        allListTab!!.text = Utility.changeString.all.toString()
        allListTab!!.setOnClickListener(this)
        tab_cons = view.findViewById(R.id.tab_cons)
        // The tab strip gets a light-grey BackgroundDrawable with the theme colour and the shared
        // corner radius; the tab highlight is set per tab by setBackgroundMyListColor and
        // setBackgroundAllListColor.
        tab_cons!!.background =
            BackgroundDrawable(
                resources.getColor(R.color.CF_LIGHT_GRAY),
                resources.getColor(R.color.CF_LIGHT_GRAY),
                resources.getColor(R.color.CF_LIGHT_GRAY),
                2,
                campaignListViev!!.theme!!,
                Constants.corner_radius
            )

        mylistSwipe = view.findViewById(R.id.mylistSwipe) as SwipeRefreshLayout
        mylistSwipe!!.setColorSchemeColors(Utility.colorCodeString(campaignListViev!!.theme!!))
        // The spinner is switched off right after the presenter is asked to reload, so it does not
        // wait for any response.
        mylistSwipe!!.setOnRefreshListener {
            campaignListViev!!.presenter!!.didPullToRefreshGesture()
            mylistSwipe!!.isRefreshing = false
        }

        alllistSwipe = view.findViewById(R.id.alllistSwipe) as SwipeRefreshLayout

        // Unlike the my-list spinner, which follows the theme, this one uses one fixed resource
        // colour.
        alllistSwipe!!.setColorSchemeResources(
            R.color.tabDefaultSelectedColor,
            R.color.tabDefaultSelectedColor,
            R.color.tabDefaultSelectedColor,
            R.color.tabDefaultSelectedColor
        )
        alllistSwipe!!.setOnRefreshListener {
            campaignListViev!!.presenter!!.didPullToRefreshGesture()
            alllistSwipe!!.isRefreshing = false
        }
        scrollListner = SwipeRefreshLayoutToggleScrollListener(mylistSwipe!!)
        allListscrollListner = SwipeRefreshLayoutToggleScrollListener(alllistSwipe!!)

        listRecycler = view.findViewById(R.id.listRecycler)
        alllistRecycler = view.findViewById(R.id.alllistRecycler)
        // Each recycler gets its own LinearLayoutManager, since one instance cannot be attached to
        // two RecyclerViews.
        val linearLayoutManager =
            LinearLayoutManager(activity!!)
        listRecycler!!.layoutManager = linearLayoutManager
        listRecycler!!.isNestedScrollingEnabled = false
        listRecycler!!.hasFixedSize()

        val linearlistLayoutManager =
            LinearLayoutManager(activity!!)
        alllistRecycler!!.layoutManager = linearlistLayoutManager
        alllistRecycler!!.isNestedScrollingEnabled = false
        alllistRecycler!!.hasFixedSize()
        // The screen opens on My List, which also sends the first data request.
        showMyCampaign()
    }

    //Call MyCampaign API and ReloadData
    private fun showMyCampaign() {
        // Data is requested first, then a new adapter is built over the local list; results reach
        // it through userCampaignList when the presenter delivers them.
        getApiData()
        showMyCampaignRecycler()
    }

    private fun showAllCampaign() {
        getApiData()
        showAllCamapignRecycler()

    }


    /**
     * Only the my-list swipe layout is left visible, and a fresh adapter replaces any earlier one
     * on every call.
     */
    private fun showMyCampaignRecycler() {
        mylistSwipe!!.visibility = View.VISIBLE
        alllistSwipe!!.visibility = View.GONE
        listRecycler!!.setOnScrollListener(scrollListner)
        myListCampaignAdapter = MyListCampaignAdapter(
            userCampaigns,
            activity!!,
            listRecycler!!,
            campaignListViev!!.theme,
            this
        )
        listRecycler!!.adapter = myListCampaignAdapter!!
    }

    private fun showAllCamapignRecycler() {
        alllistSwipe!!.visibility = View.VISIBLE
        mylistSwipe!!.visibility = View.GONE
        alllistRecycler!!.setOnScrollListener(allListscrollListner)

        // allListCampaignAdapter stays null until this runs, and allCampaignList drops data while
        // it is null.
        allListCampaignAdapter =
            AllListCampaignAdapter(
                allCampaign,
                activity!!,
                listRecycler!!,
                campaignListViev!!.theme,
                this

            )
        alllistRecycler!!.adapter = allListCampaignAdapter
    }

    /**
     * Views are compared by reference; clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        if (v == myListTab) {
            setBackgroundMyListColor()
            showMyCampaign()
        } else if (v == allListTab) {
            setBackgroundAllListColor()
            showAllCampaign()
        }
    }


    /**
     * Presenter callback that must not receive null. For example, an empty list switches to the
     * all-campaign recycler while the My List highlight stays unchanged, and a non-empty list
     * makes the tab strip visible. In both cases the my-list adapter, if one exists, receives the
     * data.
     */
    fun userCampaignList(userCampaigns: ArrayList<CampaignsDataListResultModel.CampaignsData.UserCampaigns>?) {
        if (userCampaigns!!.size == 0) {
            showAllCamapignRecycler()

        } else {
            tab_cons!!.visibility = View.VISIBLE
        }
        if (myListCampaignAdapter != null) {
            myListCampaignAdapter!!.updateData(userCampaigns)
        }
    }

    /**
     * Data is dropped when the All adapter does not exist yet, for instance before the All tab is
     * opened. allCampaigns is only dereferenced once an adapter exists.
     */
    fun allCampaignList(allCampaigns: java.util.ArrayList<CampaignsDataListResultModel.CampaignsData.AllCampaigns>?) {
        if (allListCampaignAdapter != null) {
            allListCampaignAdapter!!.updateData(allCampaigns!!)
        }
    }

    /**
     * The selected tab gets a filled shape and white text, while the other tab keeps only
     * theme-coloured text. setBackgroundAllListColor mirrors this.
     */
    private fun setBackgroundMyListColor() {
        val bgShape: BackgroundDrawable = BackgroundDrawable(
            campaignListViev!!.theme!!, campaignListViev!!.theme!!, campaignListViev!!.theme!!,
            1, campaignListViev!!.theme!!, Constants.corner_radius
        )
        myListTab!!.setTextColor(Color.WHITE)
        myListTab!!.background = bgShape
        allListTab!!.setTextColor(campaignListViev!!.theme!!)
        allListTab!!.background = null
    }

    private fun setBackgroundAllListColor() {
        val bgShape: BackgroundDrawable = BackgroundDrawable(
            campaignListViev!!.theme!!, campaignListViev!!.theme!!, campaignListViev!!.theme!!,
            1, campaignListViev!!.theme!!, Constants.corner_radius
        )
        allListTab!!.setTextColor(Color.WHITE)
        allListTab!!.background = bgShape
        myListTab!!.setTextColor(campaignListViev!!.theme!!)
        myListTab!!.background = null
    }


    /**
     * Row tap from MyListCampaignAdapter; the presenter handles it with the hosting activity.
     */
    override fun OnClickListner(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns) {
        campaignListViev!!.presenter!!.showActiveTabCamp(data, activity!!)
    }

    /**
     * Also runs right after onViewCreated, so on first display the highlight and data request
     * happen again. Each return to the foreground resets the screen to My List and requests data
     * anew.
     */
    override fun onResume() {
        super.onResume()
        setBackgroundMyListColor()
        showMyCampaign()
    }

    /**
     * Web-link callback from AllListCampaignAdapter that asks for confirmation before the browser
     * opens.
     */
    override fun OnClickListner(url: String) {
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.delete_layout_view)
        // A transparent window lets the layout's own shape show without the default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press or a touch outside closes the dialog without opening the link.
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()

        val titleTv = dialog!!.findViewById(R.id.textView19) as TextView
        titleTv.text = Utility.changeString.redirecting_fundraising_confirmation_alert.toString()

        val cancel_btn = dialog!!.findViewById(R.id.cancel_btn) as Button
        cancel_btn.text = Utility.changeString.cancel.toString()
        cancel_btn.setTextColor(campaignListViev!!.theme!!)
        cancel_btn.background =
            BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, campaignListViev!!.theme!!, Constants.corner_radius)

        cancel_btn.setOnClickListener {
            dialog!!.dismiss()
        }

        // The layout's delete button serves as the OK button. It closes the dialog before the
        // browser opens.
        val delete_btn = dialog!!.findViewById(R.id.delete_btn) as Button
        delete_btn.text = Utility.changeString.ok
        buttonBackground(delete_btn)

        delete_btn.setOnClickListener {
            dialog!!.dismiss()
            openWebBrowser(url.toString())

        }

    }


    /**
     * Gives the button the same filled theme shape and white text as the selected tab.
     */
    private fun buttonBackground(submit_btn: Button) {
        val bgShape: BackgroundDrawable = BackgroundDrawable(
            campaignListViev!!.theme!!, campaignListViev!!.theme!!, campaignListViev!!.theme!!,
            1, campaignListViev!!.theme!!, Constants.corner_radius
        )
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.background = bgShape
    }

    private fun openWebBrowser(url: String) {
        // ACTION_VIEW lets the system pick an app for the parsed URI.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(i)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this fragment from the singleton so it no longer references a destroyed
        // fragment.
        campaignListViev?.setFragment(null)

    }
}
