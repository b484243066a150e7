/*
 * Shows the notification list with a back button, pull-to-refresh and a placeholder for when there
 * are no notifications. On creation the fragment registers itself with the shared
 * NotificationView, builds its views from that holder's theme, and asks the holder's presenter for
 * data. Results come back through NotificationView into getNotificationData, which swaps the
 * adapter's contents. The theme and presenter must be set on the holder before this fragment
 * opens, because both are read with !!.
 */
package com.alleto.modules.notificationModule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.R
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.notificationModule.service.model.NotificationResultModel
import com.alleto.modules.notificationModule.view.adapter.NotificationListAdapter
import com.alleto.utilities.SwipeRefreshLayoutToggleScrollListener
import com.alleto.utilities.Utility

class NotificationFragment : Fragment() {

    private var backImg: ImageView? = null
    private var toolbarName: TextView? = null
    private var notificationView: NotificationView? = null
    private var notificationRecyclerView: RecyclerView? = null
    /**
     * This is assigned in initUI, so calling getNotificationData before the view exists throws.
     */
    private lateinit var notificationAdapter: NotificationListAdapter
    /**
     * This starts empty and is given to the adapter. getNotificationData replaces the reference
     * and passes the new list through updateData.
     */
    private var notificationList: ArrayList<NotificationResultModel.NotificationData> = ArrayList()
    private var myNotificationSwipe: SwipeRefreshLayout? = null
    private var scrollListener: SwipeRefreshLayoutToggleScrollListener? = null
    private var noNotificationTxt: TextView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before inflation so that onViewCreated can already read theme and presenter
        // from the singleton.
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    private fun initilizePresenter() {
        notificationView = NotificationView.getInstance()
        notificationView?.fragment = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
        // This runs after initUI, so if the presenter replies at once, the adapter and placeholder
        // already exist.
        getApiData()
    }

    private fun getApiData() {

        // Both the holder and its presenter must be non-null here, or this throws. The presenter
        // is set outside this class.
        notificationView!!.presenter!!.getNotificationsForView()
    }

    private fun initUI(view: View) {
        backImg = view.findViewById(R.id.back_img)
        // The back icon is made visible only when the "back" argument equals "back". Otherwise it
        // keeps its layout visibility.
        if (arguments != null && arguments!!.getString("back") == "back") {
            backImg!!.visibility = View.VISIBLE
        }
        backImg!!.setOnClickListener {

            // After the normal back press, a FragmentLaunchActivity host is also told through
            // onBack.
            activity!!.onBackPressed()
            if (activity is FragmentLaunchActivity)
                (activity as FragmentLaunchActivity).onBack()
        }

        toolbarName = view.findViewById(R.id.toolbar_name)
        toolbarName!!.text = Utility.changeString.notifications.toString()
        myNotificationSwipe = view.findViewById(R.id.myNotificationSwipe)
        // A null theme on the holder throws here.
        myNotificationSwipe!!.setColorSchemeColors(Utility.colorCodeString(notificationView!!.theme!!))
        myNotificationSwipe!!.setOnRefreshListener {
            getApiData()
            // The spinner is cleared right after the request is issued, not when data arrives.
            myNotificationSwipe!!.isRefreshing = false
        }
        // This listener is built around the swipe layout and is attached to the list below.
        scrollListener = SwipeRefreshLayoutToggleScrollListener(myNotificationSwipe!!)

        noNotificationTxt = view.findViewById(R.id.textView51)
        noNotificationTxt!!.text = Utility.changeString.there_is_no_notification.toString()
        notificationRecyclerView = view.findViewById(R.id.notificationRecyclerView)
        notificationRecyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        notificationRecyclerView!!.isNestedScrollingEnabled = false
        notificationRecyclerView!!.hasFixedSize()
        notificationRecyclerView!!.setHasFixedSize(true)
        notificationAdapter = NotificationListAdapter(notificationList, activity!!, notificationView!!.theme!!)
        notificationRecyclerView!!.adapter = notificationAdapter
        notificationRecyclerView!!.setOnScrollListener(scrollListener!!)
    }

    fun getNotificationData(notificationResultModel: NotificationResultModel?) {
        // A null model or data list, like an empty list, shows the placeholder and keeps the
        // current items.
        if ((notificationResultModel?.data?.size ?: 0) > 0) {
            noNotificationTxt!!.visibility= View.GONE
            // For example, a response with three entries hides the placeholder and shows those
            // three items.
            notificationList = notificationResultModel!!.data!!
            notificationAdapter.updateData(notificationList)
        } else
            noNotificationTxt!!.visibility= View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the back-reference means results that arrive later through the holder find no
        // fragment and are dropped.
        notificationView?.fragment = null
    }
}
