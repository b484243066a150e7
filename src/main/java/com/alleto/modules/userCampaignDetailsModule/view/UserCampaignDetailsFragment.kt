/*
 * Shows a user's campaign details screen as a RecyclerView list, with a toolbar that has share and
 * notification buttons and pull-to-refresh. The fragment registers itself on the
 * UserCampaignDetailsView object at construction, and it sends every fetch, navigation and goal
 * update through that object's presenter. Data returns through updateUIForView, which takes the
 * summary fields from the first list item and rebuilds the adapter with this fragment as every
 * click listener. The adapter's edit callbacks open dialogs for the fitness, fundraising and
 * activity-points goals, and each Save builds an UpdateUserGoalRequestModel. A reload after a save
 * goes through updateGoalResponse, and updateUIForView dismisses any dialog still open.
 */
package com.alleto.modules.userCampaignDetailsModule.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alleto.R
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalRequestModel
import com.alleto.modules.userCampaignDetailsModule.view.adapter.UserCampaignAdapter
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

import java.text.NumberFormat

import kotlin.math.roundToInt

import org.apache.commons.lang.StringUtils

/** MVP View class of UserCampaignDetails screen */
class UserCampaignDetailsFragment : Fragment(), UserCampaignAdapter.IonFitnessEditListner, UserCampaignAdapter.IonFundRaiseEditListner,
    UserCampaignAdapter.IonOpenFragmentListner, UserCampaignAdapter.IonOpenAddWorkoutFragmentListner, UserCampaignAdapter.IonScrapBookFragmentListner,
    UserCampaignAdapter.IonLeaderBoardFragmentListner, UserCampaignAdapter.IonRecordWorkoutFragmentListener, UserCampaignAdapter.IonEditActivityPtsListener {
    private var userCampRecycler: RecyclerView? = null
    /**
     * Shared view object taken from UserCampaignDetailsView.instance; it holds the presenter,
     * theme colour, eventId and isActiveCampaign used throughout, and its fragment field points
     * back here until onDestroy.
     */
    private var userCampaignDetailsView: UserCampaignDetailsView? = null
    private var userCampaignAdapter: UserCampaignAdapter? = null
    private var shareImg: ImageView? = null
    private var backImg: ImageView? = null
    private var toolbarTxt: TextView? = null
    /**
     * Holds only the most recently opened edit dialog, because each edit callback replaces it;
     * updateUIForView dismisses whatever it holds.
     */
    private var dialog: Dialog? = null
    /**
     * shareUrl, eventName and charityName are copied from the summary map in updateUIForView and
     * read later by the share button.
     */
    private var shareUrl: String? = null
    private var eventName: String? = null
    private var charityName: String? = null
    private var notificationImg: ImageView? = null
    private var notificationTXT: TextView? = null
    private var swipeHome: SwipeRefreshLayout? = null
    private var frameCon: ConstraintLayout? = null
    // --------------------------------------------
    // Region: Lifecycle Methods
    // --------------------------------------------
    /** Initialization code */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Changes the soft-input mode of the host activity's window, so the whole activity resizes
        // when the keyboard opens, not just this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.fragment_home_tab, container, false)
    }

    /**
     * Runs when the fragment is constructed, before any lifecycle callback, so the presenter link
     * exists before onStart or setArguments calls getApiData.
     */
    init {
        initilizePresenter()
    }

    /**To Initilize Presenter class */
    private fun initilizePresenter() {
        userCampaignDetailsView = UserCampaignDetailsView.instance
        // The back-reference is cleared again in onDestroy.
        userCampaignDetailsView!!.fragment = this@UserCampaignDetailsFragment
    }

    /** Method that is called immediately after onCreateView has returned */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }

    /*** call the hit for get api data*/
    private fun getApiData() {
        // Every reload passes through here: onStart, setArguments with a "back" argument, and
        // updateGoalResponse after a goal update.
        userCampaignDetailsView!!.presenter!!.getHomeListForView()
    }

    /*call the get method here*/
    fun updateGoalResponse() {
        // Public entry point for re-fetching the list once a goal update finishes.
        getApiData()
    }

    /**Initialisation methods*/
    private fun initUI(view: View) {

        backImg = view.findViewById(R.id.back_img)
        // This screen hides the toolbar's back button.
        backImg?.visibility = View.GONE


        toolbarTxt = view.findViewById(R.id.toolbar_name)
        toolbarTxt!!.text = Utility.changeString.home.toString()

        shareImg = view.findViewById(R.id.add)
        shareImg!!.setImageDrawable(activity!!.resources.getDrawable(R.drawable.ic_share_ic))

        // The share button is shown only when isActiveCampaign is true; null or false leaves its
        // layout visibility as it is.
        if (userCampaignDetailsView!!.isActiveCampaign != null && userCampaignDetailsView!!.isActiveCampaign!!) {
            shareImg!!.visibility = View.VISIBLE
        }

        shareImg!!.setOnClickListener {
            // The message uses the event, charity and link saved by the last updateUIForView call,
            // joined by spaces, with the link on its own line.
            val message = Utility.changeString.come_join_me_at + " " + eventName + " " + Utility.changeString.in_support_of + " " + charityName + "\n" + shareUrl
            Utility.shareIntent(activity!!, message)
        }

        notificationImg = view.findViewById(R.id.notification_img)
        notificationTXT = view.findViewById(R.id.notificationTXT)
        notificationImg!!.visibility = View.VISIBLE
        notificationTXT!!.visibility = View.VISIBLE
        notificationImg!!.setOnClickListener {
            // The badge is cleared here before navigating, so it disappears without waiting for
            // the next reload.
            notificationTXT!!.text = ""
            notificationTXT!!.visibility = View.GONE
            userCampaignDetailsView!!.presenter!!.notification(fragmentManager!!, R.id.frame_con, this)
        }

        swipeHome = view.findViewById(R.id.swipe_home)
        swipeHome!!.setColorSchemeColors(Utility.colorCodeString(userCampaignDetailsView!!.theme!!))
        swipeHome!!.setOnRefreshListener {
            userCampaignDetailsView!!.presenter!!.didPullToRefreshGesture()
            // The spinner is hidden as soon as the refresh request is sent, not when new data
            // arrives.
            swipeHome!!.isRefreshing = false
        }
        frameCon = view.findViewById(R.id.frame_con)

        userCampRecycler = view.findViewById(R.id.userCampRecycler)

        userCampRecycler!!.layoutManager = LinearLayoutManager(activity)
        userCampRecycler!!.isNestedScrollingEnabled = false
        userCampRecycler!!.hasFixedSize()
    }

    /**Update UI for views */
    fun updateUIForView(itemList: List<LinkedTreeMap<*, *>>) {
        // Any open goal dialog is closed whenever a new list is shown, which also closes the edit
        // dialog after a save leads to a reload.
        if (dialog != null)
            dialog!!.dismiss()

        // Requires a non-empty list whose first item has a "summary" map; otherwise the index or
        // the cast throws.
        shareUrl = (itemList[0]["summary"] as LinkedTreeMap<*, *>)["share_url"].toString()
        eventName = (itemList[0]["summary"] as LinkedTreeMap<*, *>)["name"].toString()
        charityName = (itemList[0]["summary"] as LinkedTreeMap<*, *>)["charity_name"].toString()

        // Gson stores JSON numbers in LinkedTreeMap as Double, so the value is read through its
        // text and rounded. For example, 3.0 becomes "3.0", then 3.0, then 3.
        val notifyCount = (itemList[0]["summary"] as LinkedTreeMap<*, *>)["new_notifications_count"].toString().toDouble().roundToInt()
        if (notifyCount > 0) {
            notificationTXT!!.visibility = View.VISIBLE
            notificationTXT!!.text = notifyCount.toString()
            notificationTXT!!.setTextColor(userCampaignDetailsView!!.theme!!)
        } else {
            notificationTXT!!.text = ""
            notificationTXT!!.visibility = View.GONE
        }

        // A new adapter is built on every update, with this fragment passed as each listener;
        // isActiveCampaign must be non-null by now.
        userCampaignAdapter = UserCampaignAdapter(itemList, activity!!, userCampRecycler!!, userCampaignDetailsView!!.isActiveCampaign!!,
            this@UserCampaignDetailsFragment, this@UserCampaignDetailsFragment,
            this@UserCampaignDetailsFragment, userCampaignDetailsView!!.theme, this@UserCampaignDetailsFragment,
            this@UserCampaignDetailsFragment, this@UserCampaignDetailsFragment, this@UserCampaignDetailsFragment, this@UserCampaignDetailsFragment)
        userCampRecycler!!.adapter = userCampaignAdapter
    }

    /**get fitness click listner value for update edittext**/
    override fun OnFitnessClickListner(my_fitness_target: Double) {

        // A new Dialog replaces the field each time, so a Cancel click dismisses only the latest
        // one.
        dialog = Dialog(activity!!)

        dialog!!.setContentView(R.layout.dialog_edit_fitness_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()


        val firstname_hint = dialog!!.findViewById(R.id.firstname_hint) as TextView
        firstname_hint.text = Utility.changeString.set + " " + Utility.changeString.fitness_goal + "(miles)"

        /**Cancel Button action  */
        val cancel_btn = dialog!!.findViewById(R.id.cancel_btn) as Button
        cancel_btn.text = Utility.changeString.cancel.toString()
        cancel_btn.isEnabled = true
        cancel_btn.setTextColor(userCampaignDetailsView!!.theme!!)
        cancel_btn.background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, userCampaignDetailsView!!.theme!!, Constants.corner_radius)
        cancel_btn.setOnClickListener { dialog!!.dismiss() }


        val editFundfitness_mile = dialog!!.findViewById(R.id.fitness_mile) as EditText
        val nf = NumberFormat.getInstance()
        // Formats to two decimals and then parses the text with the default-locale NumberFormat,
        // which drops trailing zeros. For example, 5.0 gives "5.00", then 5, so the field shows
        // "5"; 5.25 stays "5.25".
        editFundfitness_mile.setText(nf.parse(String.format("%.2f", my_fitness_target)).toString())

        /**Save button action*/
        val save_btn = dialog!!.findViewById(R.id.save_btn) as Button
        save_btn.text = Utility.changeString.save.toString()
        if (StringUtils.isNotBlank(my_fitness_target.toString())) {
            save_btn.isEnabled = true
            buttonBackground(save_btn, 1f)
        } else {
            save_btn.isEnabled = false
            buttonBackground(save_btn, 0.3f)
        }
        // The dialog is not dismissed here; it stays open until updateUIForView runs or the user
        // cancels.
        save_btn?.setOnClickListener {
            Utility.hideKeyboard(activity!!)
            val updateUserGoalRequestModel = UpdateUserGoalRequestModel()
            updateUserGoalRequestModel.event_id = userCampaignDetailsView!!.eventId
            // The fitness goal is sent as the raw typed text, with only event_id alongside it.
            updateUserGoalRequestModel.fitness_goal = editFundfitness_mile.text.toString()
            userCampaignDetailsView!!.presenter!!.updateUserGoal(updateUserGoalRequestModel)
        }
    }

    /**get fundraise click listner value for update edittexts**/
    override fun OnFundRaiseClickListner(my_fundraising_target: Double, my_fundraising_appeal: String) {

        dialog = Dialog(activity!!)

        dialog!!.setContentView(R.layout.dialog_edit_fundraise_layout_view)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()

        val firstname_hint = dialog!!.findViewById(R.id.firstname_hint) as TextView
        // The hint combines the translated label with the currency sign in parentheses.
        firstname_hint.text = Utility.changeString.set + " " + Utility.changeString.fundraising_goal + "(" + Utility.changeString.doller_sign + ")"

        val second_hint = dialog!!.findViewById(R.id.second_hint) as TextView
        second_hint.text = Utility.changeString.set + " " + Utility.changeString.fund_raising_appeal

        /**Cancel Button action  */
        val scroll = dialog!!.findViewById(R.id.scroll) as ScrollView
        val cancel_btn = dialog!!.findViewById(R.id.cancel_btn) as Button
        cancel_btn.text = Utility.changeString.cancel.toString()
        cancel_btn.isEnabled = true
        cancel_btn.setTextColor(userCampaignDetailsView!!.theme!!)
        cancel_btn.background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, userCampaignDetailsView!!.theme!!, Constants.corner_radius)
        cancel_btn.setOnClickListener { dialog!!.dismiss() }


        val editFundfitness_mile = dialog!!.findViewById(R.id.funraise_money) as EditText
        val nf = NumberFormat.getInstance()
        editFundfitness_mile.setText(nf.parse(String.format("%.2f", my_fundraising_target)).toString())

        val editDes = dialog!!.findViewById(R.id.funraise_desc) as EditText
        // The appeal is translated, its HTML is stripped to plain text, and the result is
        // translated again before it is shown for editing.
        editDes.setText(Utility.changeString.translate(Html.fromHtml(Utility.changeString.translate(my_fundraising_appeal.toString())).toString()))

        /**Save button action*/
        val save_btn = dialog!!.findViewById(R.id.save_btn) as Button
        save_btn.text = Utility.changeString.save.toString()
        scroll.scrollTo(0, save_btn.bottom)
        if (StringUtils.isNotBlank(my_fundraising_target.toString())) {
            save_btn.isEnabled = true
            buttonBackground(save_btn, 1f)
        } else {
            save_btn.isEnabled = false
            buttonBackground(save_btn, 0.3f)
        }
        save_btn?.setOnClickListener {
            Utility.hideKeyboard(activity!!)
            val updateUserGoalRequestModel = UpdateUserGoalRequestModel()
            updateUserGoalRequestModel.event_id = userCampaignDetailsView!!.eventId
            // The amount and the appeal text are sent together, each as the raw text from its
            // field.
            updateUserGoalRequestModel.fundraising_goal = editFundfitness_mile.text.toString()
            updateUserGoalRequestModel.fundraising_appeal = editDes.text.toString()
            userCampaignDetailsView!!.presenter!!.updateUserGoal(updateUserGoalRequestModel)
        }
    }

    /**get open click listner value for add an activity nad log an former**/
    override fun OnOpenFragmentClickListner() {
        // Unlike the other navigation callbacks, this one passes childFragmentManager, so the
        // screen is placed inside this fragment's own fragment manager.
        userCampaignDetailsView!!.presenter!!.getAllWorkoutAndActivity(childFragmentManager, R.id.frame_con, this)
    }

    /**this method used for add dynymic color on button*/
    private fun buttonBackground(submit_btn: Button, alpha: Float) {
        // Every colour and the border come from the theme, with a border width of 1, so the button
        // is a solid themed shape; the alpha argument of 1 or 0.3 sets how bright it looks.
        val upstate = BackgroundDrawable(userCampaignDetailsView!!.theme!!, userCampaignDetailsView!!.theme!!, userCampaignDetailsView!!.theme!!, 1, userCampaignDetailsView!!.theme!!, Constants.corner_radius)
        submit_btn.alpha = alpha
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.background = upstate
    }

    /**get open add workout click listner value for navigation*/
    override fun OnOpenAddWorkoutFragmentClickListner() {
        // Adding a workout uses the parent fragmentManager and the same frame_con container as the
        // notification and scrapbook screens.
        userCampaignDetailsView!!.presenter!!.addWorkout(fragmentManager!!, R.id.frame_con, this)
    }

    override fun onStart() {
        /**It call the api*/
        getApiData()
        super.onStart()
    }

    /**
     * Runs whenever arguments are set, which can be before the view exists. A "back" value under
     * the "back" key triggers an immediate reload.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            val comesFrom = args.getString("back")
            if (comesFrom == "back") {
                getApiData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (userCampaignDetailsView != null) {
            // Clears the back-reference so the shared view object does not keep a destroyed
            // fragment.
            userCampaignDetailsView!!.fragment = null
        }
    }

    /**get ScrapBook click listner value for scrapbook navigation */
    override fun OnOpenScrapBookFragment() {
        userCampaignDetailsView!!.presenter!!.scrapBook(fragmentManager!!, R.id.frame_con, this)
    }

    /**get OnOpenLeaderBoardFragment click listner value for leaderboard navigation with args */
    override fun OnOpenLeaderBoardFragment(bundle: Bundle) {
        // The bundle from the adapter is passed to the presenter unchanged as the leaderboard's
        // arguments.
        userCampaignDetailsView!!.presenter!!.leaderBoard(fragmentManager!!, R.id.frame_con, this, bundle)
    }

    /**get Record workout click listner value for record workout navigation */
    override fun OnOpenRecordWorkoutFragment() {
        // Unlike the other navigation calls, this one passes no fragment manager or container.
        userCampaignDetailsView!!.presenter!!.openRecordWorkout()
    }

    /** get onEditActivityPts click listner value for activity points update */
    override fun onEditActivityPts(activityPts: Double, map: LinkedTreeMap<*, *>) {

        dialog = Dialog(activity!!)

        dialog!!.setContentView(R.layout.dialog_edit_fitness_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()


        val firstname_hint = dialog!!.findViewById(R.id.firstname_hint) as TextView
        // The hint is built from the row map's translated "activity_goal_label" and
        // "activity_unit" values, so it reuses the fitness dialog layout with a different label.
        firstname_hint.text = Utility.changeString.set + " " + Utility.changeString.translate(map["activity_goal_label"].toString()) + " " + Utility.changeString.translate(map["activity_unit"].toString())

        /**Cancel Button action  */
        val cancel_btn = dialog!!.findViewById(R.id.cancel_btn) as Button
        cancel_btn.text = Utility.changeString.cancel.toString()
        cancel_btn.isEnabled = true
        cancel_btn.setTextColor(userCampaignDetailsView!!.theme!!)
        cancel_btn.background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, userCampaignDetailsView!!.theme!!, Constants.corner_radius)
        cancel_btn.setOnClickListener { dialog!!.dismiss() }


        val editFundfitness_mile = dialog!!.findViewById(R.id.fitness_mile) as EditText
        val nf = NumberFormat.getInstance()
        // Same two-decimal formatting as the fitness dialog: 12.50 points shows as "12.5".
        editFundfitness_mile.setText(nf.parse(String.format("%.2f", activityPts)).toString())

        /**Save button action*/
        val save_btn = dialog!!.findViewById(R.id.save_btn) as Button
        save_btn.text = Utility.changeString.save.toString()
        if (StringUtils.isNotBlank(activityPts.toString())) {
            save_btn.isEnabled = true
            buttonBackground(save_btn, 1f)
        } else {
            save_btn.isEnabled = false
            buttonBackground(save_btn, 0.3f)
        }
        save_btn?.setOnClickListener {
            Utility.hideKeyboard(activity!!)
            val updateUserGoalRequestModel = UpdateUserGoalRequestModel()
            updateUserGoalRequestModel.event_id = userCampaignDetailsView!!.eventId
            // Sent as an Int, so "12.5" is rounded to 13; empty or non-numeric text sends no goal.
            updateUserGoalRequestModel.activity_pts_goal = editFundfitness_mile.text.toString().toDoubleOrNull()?.roundToInt()
            userCampaignDetailsView!!.presenter!!.updateUserGoal(updateUserGoalRequestModel)
        }
    }
}
