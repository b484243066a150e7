/*
 * Shows the user's workouts in two tabs, Campaigns and All, that share one recycler, plus a
 * separate list of pending live workouts. The fragment registers itself on the shared WorkoutView
 * instance before inflating, and nearly every later step reads its theme and presenter from there.
 * Tab clicks, a refresh gesture and onResume ask the presenter for data. Tab clicks and onResume
 * also put a fresh adapter on the recycler, and updateView later pushes the fetched lists into
 * whichever adapters exist and sets the empty-state views. Item clicks store the row position and
 * the source tab for later steps: the pending delete dialog and getDeleteResponse, which reloads
 * that tab.
 */
package com.alleto.modules.workoutModule.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alleto.R
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel.AllUserWorkouts
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel.CampaignUserWorkouts
import com.alleto.modules.workoutModule.view.adapter.AllWorkoutAdapter
import com.alleto.modules.workoutModule.view.adapter.CampaignWorkoutAdapter
import com.alleto.modules.workoutModule.view.adapter.PendingWorkoutAdapter
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.SwipeRefreshLayoutToggleScrollListener
import com.alleto.utilities.Utility
import com.alleto.utilities.Utility.changeString

/**
 * The fragment itself is the listener for all three adapters. onClick decides what to do by
 * comparing the clicked view with the stored view fields.
 */
class WorkoutFragment : Fragment(), View.OnClickListener,
    AllWorkoutAdapter.IOnLongClickListener,
    CampaignWorkoutAdapter.IOnCampaignClickListener,
    PendingWorkoutAdapter.IOnPendingClickListener,
    PendingWorkoutAdapter.IOnPendingDeleteClickListner {
    /**
     * Set in onCreateView and cleared in onDestroy. Most methods dereference it and its theme with
     * !!, so they must run between those two points, with a non-null theme.
     */
    private var workoutTabView: WorkoutView? = null
    private var toolbarName: TextView? = null
    private var campWorkoutTab: TextView? = null
    private var allWorkoutTab: TextView? = null
    private var backImg: ImageView? = null
    private var allWorkoutRecycler: RecyclerView? = null
    private var addWorkout: ImageView? = null
    private var liveWorkout: ImageView? = null
    private var manualLogTxt: TextView? = null
    private var myWorkoutSwipe: SwipeRefreshLayout? = null
    private var viewMyDeviceBtn: Button? = null
    private var noWorkout: View? = null
    private var allworkout: View? = null
    private var noWorkoutTxt: TextView? = null
    private var allNoWorkoutTxt: TextView? = null
    private var scrollListener: SwipeRefreshLayoutToggleScrollListener? = null
    private var allWorkoutAdapter: AllWorkoutAdapter? = null
    private var campaignWorkoutAdapter: CampaignWorkoutAdapter? = null
    /**
     * Assigned only in initUI, so updateView and the pending delete dialog must not run before
     * onViewCreated.
     */
    private lateinit var pendingWorkoutAdapter: PendingWorkoutAdapter
    private var linearLayout: LinearLayout? = null
    /**
     * True while the All tab is selected and false for Campaigns. updateView uses it to decide
     * which empty-list text stays visible.
     */
    private var workoutSelected: Boolean = false
    private var pendingWorkoutTXT: TextView? = null
    private var noWorkoutYet: TextView? = null
    private var constraintLayout10: ConstraintLayout? = null
    private var constraintLayout22: ConstraintLayout? = null
    private var pendingRecycler: RecyclerView? = null


    /**
     * Handed to the adapters when they are built. Nothing here adds to these lists; fetched
     * content reaches the adapters through updateData in updateView.
     */
    private var allUserWorkout = arrayListOf<AllUserWorkouts>()
    private var campaignWorkout = arrayListOf<CampaignUserWorkouts>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registration happens before inflation, so WorkoutView can point at this fragment before
        // initUI has bound any views.
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_workout, container, false)
    }


    /**
     * Holds the delete confirmation so getDeleteResponse can dismiss it later.
     */
    private var dialog: Dialog? = null
    /**
     * Records the tab, "all" or "camp", that the last opened workout came from. getDeleteResponse
     * reloads only that tab, and does nothing while this is null.
     */
    private var workoutdelete: String? = null
    /**
     * Backing list of the pending adapter. updateView replaces it wholesale with each non-empty
     * result.
     */
    private var cfLiveWorkoutArrayList= arrayListOf<LiveWorkoutDataModel>()
    init {
        cfLiveWorkoutArrayList = arrayListOf()
    }

    private fun initilizePresenter() {
        workoutTabView = WorkoutView.getInstance()
        workoutTabView!!.fragment = this@WorkoutFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
        // Highlights the Campaigns tab as the default on first display.
        setBackgroundCampaignWorkoutColor()
    }

    /**
     * Adapter position of the last clicked row. The pending branch of showDialog removes this row,
     * so it must be set before that dialog opens.
     */
    private var position: Int? = null

    private fun initUI(view: View) {
        backImg = view.findViewById(R.id.back_img)
        // The "back" argument chooses the icon. "back" shows the plain back icon, and "abc" shows
        // a close icon whose click goes to the activity's back handling.
        if (arguments != null) {
            if (this.arguments!!.getString("back") == "back") {
                backImg!!.visibility = View.VISIBLE
            }
            if (this.arguments!!.getString("back") == "abc") {
                backImg!!.visibility = View.VISIBLE
                backImg!!.setImageDrawable(activity!!.resources.getDrawable(R.drawable.ic_close))
            }
        }
        // The listener reads the arguments again at click time. Any value other than "abc" pops
        // this fragment's back stack instead.
        backImg!!.setOnClickListener {
            if (this.arguments!!.getString("back") == "abc") {
                activity!!.onBackPressed()
            } else {
                this@WorkoutFragment.fragmentManager!!.popBackStackImmediate()
            }
        }
        // Label texts come from changeString rather than from string resources.
        view.findViewById<TextView>(R.id.typeHint).text = changeString.type.toString()
        view.findViewById<TextView>(R.id.activityHInt).text = changeString.activity.toString()
        view.findViewById<TextView>(R.id.dateHint).text = changeString.date.toString()
        view.findViewById<TextView>(R.id.durationHint).text = changeString.duration.toString()
        noWorkoutYet = view.findViewById(R.id.no_wokrout_yet)
        noWorkoutYet!!.text = changeString.you_have_no_workout_yet.toString()

        linearLayout = view.findViewById(R.id.linearLayout)
        pendingWorkoutTXT = view.findViewById(R.id.pendingWorkoutTxt)
        pendingWorkoutTXT!!.text = changeString.pending_workouts.toString()
        if (workoutTabView != null) {
            // One drawable built from the theme colour is shared by both the linear layout and the
            // pending header.
            val background =
                BackgroundDrawable(
                    workoutTabView!!.theme!!,
                    workoutTabView!!.theme!!,
                    workoutTabView!!.theme!!,
                    2,
                    workoutTabView!!.theme!!, Constants.corner_radius
                )
            linearLayout!!.background = background
            pendingWorkoutTXT!!.background = background
        }
        addWorkout = view.findViewById<View>(R.id.add) as ImageView
        liveWorkout = view.findViewById<View>(R.id.liveWorkout) as ImageView
        liveWorkout!!.visibility = VISIBLE
        liveWorkout!!.setOnClickListener(this)
        addWorkout!!.setOnClickListener(this)
        constraintLayout10 = view.findViewById(R.id.constraintLayout10)
        // Light gray fill, with the theme colour as the remaining colour argument.
        constraintLayout10!!.background =
            BackgroundDrawable(
                resources.getColor(R.color.CF_LIGHT_GRAY),
                resources.getColor(R.color.CF_LIGHT_GRAY),
                resources.getColor(R.color.CF_LIGHT_GRAY),
                2,
                workoutTabView!!.theme!!, Constants.corner_radius
            )
        constraintLayout22 = view.findViewById(R.id.constraintLayout22)
        toolbarName = view.findViewById(R.id.toolbar_name)
        toolbarName!!.text = changeString.workouts.toString()
        allWorkoutTab = view.findViewById(R.id.all_workout_tab)
        allWorkoutTab!!.text = changeString.all.toString()
        allWorkoutTab!!.setOnClickListener(this)
        campWorkoutTab = view.findViewById(R.id.camp_workout_tab)
        campWorkoutTab!!.text = changeString.campaigns.toString()
        campWorkoutTab!!.setOnClickListener(this)
        myWorkoutSwipe = view.findViewById(R.id.myWorkoutSwipe)
        // This one listener is reused: showCampaignWorkout and showAllWorkout both attach it to
        // the shared recycler.
        scrollListener = SwipeRefreshLayoutToggleScrollListener(myWorkoutSwipe!!)
        allWorkoutRecycler = view.findViewById(R.id.allworkout_reccyler)
        allWorkoutRecycler!!.layoutManager = LinearLayoutManager(activity!!)
        allWorkoutRecycler!!.isNestedScrollingEnabled = false
        allWorkoutRecycler!!.hasFixedSize()
        noWorkout = view.findViewById(R.id.no_workout)
        allworkout = view.findViewById(R.id.allworkout)
        viewMyDeviceBtn = view.findViewById(R.id.view_my_device_btn)
        viewMyDeviceBtn!!.setOnClickListener(this)
        buttonBackground(viewMyDeviceBtn!!)
        manualLogTxt = view.findViewById<View>(R.id.manula_log_txt) as TextView
        manualLogTxt!!.text = changeString.manual_log_workout.toString()
        manualLogTxt!!.setTextColor(workoutTabView!!.theme!!)
        manualLogTxt!!.setOnClickListener(this)
        myWorkoutSwipe!!.setColorSchemeColors(workoutTabView!!.theme!!.let {
            Utility.colorCodeString(
                it
            )
        })
        // The spinner stops straight after the presenter is triggered, so it does not wait for new
        // data to arrive.
        myWorkoutSwipe!!.setOnRefreshListener {
            workoutTabView!!.presenter!!.didPullToRefreshGesture()
            myWorkoutSwipe!!.isRefreshing = false
        }
        noWorkoutTxt = view.findViewById(R.id.no_workout_txt)
        noWorkoutTxt!!.setTextColor(workoutTabView!!.theme!!)
        noWorkoutTxt!!.text = changeString.you_have_no_workout_on_this_campaign.toString()
        allNoWorkoutTxt = view.findViewById(R.id.all_no_workout_txt)
        allNoWorkoutTxt!!.setTextColor(workoutTabView!!.theme!!)
        pendingRecycler = view.findViewById(R.id.pending_recycler)
        pendingRecycler!!.layoutManager = LinearLayoutManager(activity!!)
        pendingRecycler!!.isNestedScrollingEnabled = false
        pendingRecycler!!.hasFixedSize()
        // The adapter starts with the field's current list, and the fragment serves as both its
        // click listener and its delete listener.
        pendingWorkoutAdapter = PendingWorkoutAdapter(cfLiveWorkoutArrayList, activity!!, pendingRecycler!!,
            workoutTabView!!.theme!!, this,this
        )
        pendingRecycler!!.adapter =  pendingWorkoutAdapter


    }


    /**
     * Each call requests fresh data, then replaces the recycler's adapter with a new
     * CampaignWorkoutAdapter over the campaignWorkout field. This field is the adapter that
     * updateView later updates.
     */
    private fun showCampaignWorkout() {
        getApiData()
        allWorkoutRecycler!!.setOnScrollListener(scrollListener)
        campaignWorkoutAdapter =
            CampaignWorkoutAdapter(
                campaignWorkout, activity!!,
                allWorkoutRecycler!!, this,
                workoutTabView!!.theme!!
            )
        allWorkoutRecycler!!.adapter = campaignWorkoutAdapter
    }

    /**
     * Mirror of showCampaignWorkout for the All tab, using allUserWorkout and AllWorkoutAdapter.
     */
    private fun showAllWorkout() {
        getApiData()
        allWorkoutRecycler!!.setOnScrollListener(scrollListener)
        allWorkoutAdapter =
            AllWorkoutAdapter(
                allUserWorkout, activity!!, allWorkoutRecycler!!,
                this@WorkoutFragment, workoutTabView!!.theme!!
            )
        allWorkoutRecycler!!.adapter = allWorkoutAdapter
    }

    /**
     * The single fetch path used by both tabs, by onResume and by getDeleteResponse.
     */
    private fun getApiData() {
        workoutTabView!!.presenter!!.getWorkoutForView()
    }

    /**
     * The visibility steps run in order, and later blocks override earlier ones. Example: campaign
     * empty, all has 3 items, no pending, has_devices false. The first block shows allworkout, the
     * device block sets noWorkoutYet visible, the all-list block hides it again, and the last
     * block is skipped, so the list shows.
     */
    fun updateView(
        workoutListTabResultModel: WorkoutlistTabResultModel,
        isDeviceIntegared: Boolean,
        pendingWorkouts: List<LiveWorkoutDataModel>
    ) {
        noWorkoutYet!!.visibility = GONE
        try {
            // The button's tag is set to the same string as its label.
            if (isDeviceIntegared) {
                viewMyDeviceBtn!!.tag = changeString.view_my_device.toString()
                viewMyDeviceBtn!!.text = changeString.view_my_device.toString()
            } else {
                viewMyDeviceBtn!!.tag = changeString.intergrate_device.toString()
                viewMyDeviceBtn!!.text = changeString.intergrate_device.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both lists are dereferenced with !!, so a null list throws here.
        if (workoutListTabResultModel.campaign_user_workouts!!.size > 0 || workoutListTabResultModel.all_user_workouts!!.size > 0) {
            allworkout!!.visibility = View.VISIBLE
            noWorkoutYet!!.visibility = GONE
            addWorkout!!.visibility = View.VISIBLE
            addWorkout!!.visibility = if (workoutTabView!!.isActiveCamp!!) View.VISIBLE else GONE
        } else {
            // In this branch has_devices must be non-null. The next block decides noWorkout
            // again straight after this.
            noWorkout!!.visibility =
                if (workoutListTabResultModel.has_devices!!) VISIBLE else GONE
            noWorkoutYet!!.visibility = View.VISIBLE
            addWorkout!!.visibility = GONE
            addWorkout!!.visibility = if (workoutTabView!!.isActiveCamp!!) View.VISIBLE else GONE
        }
        // The device prompt shows only when devices exist but none is integrated. Otherwise
        // noWorkoutYet becomes visible here, and the later blocks hide it again if any list has
        // items.
        if (workoutListTabResultModel.has_devices == true && !isDeviceIntegared) {
            noWorkoutYet!!.visibility = GONE
            noWorkout!!.visibility = View.VISIBLE
        } else {
            noWorkoutYet!!.visibility = View.VISIBLE
            noWorkout!!.visibility = View.GONE
        }
        // The adapter is updated only if showCampaignWorkout has already created it. Before that,
        // the campaign list in the result is not passed to any adapter.
        if (workoutListTabResultModel.campaign_user_workouts!!.size > 0) {
            noWorkoutYet!!.visibility = GONE
            if (campaignWorkoutAdapter != null) {
                campaignWorkoutAdapter!!.updateData(
                    workoutListTabResultModel.campaign_user_workouts!!,noWorkoutTxt
                )
            }
        } else {
            // Empty campaign list: the text shows unless the All tab is selected.
            noWorkoutTxt!!.visibility = VISIBLE
            if (workoutSelected) noWorkoutTxt!!.visibility = GONE
        }

        if (workoutListTabResultModel.all_user_workouts!!.size > 0) {
            noWorkoutYet!!.visibility = GONE
            if (allWorkoutAdapter != null) {
                allWorkoutAdapter!!.updateData(
                    workoutListTabResultModel.all_user_workouts!!,allNoWorkoutTxt
                )
            }
        } else {
            // Empty all list: the text shows only while the All tab is selected.
            allNoWorkoutTxt!!.visibility = VISIBLE
            if (!workoutSelected) allNoWorkoutTxt!!.visibility = GONE
        }

        // constraintLayout22 holds the pending section, which is visible only when pending
        // workouts exist.
        if (pendingWorkouts.isNotEmpty()) {
            noWorkoutYet!!.visibility = GONE
            constraintLayout22!!.visibility = VISIBLE
            // pendingWorkouts must be an ArrayList at runtime, or this cast throws
            // ClassCastException. The field is replaced here, so updateData passes the new list on
            // to the pending adapter.
            cfLiveWorkoutArrayList = (pendingWorkouts as ArrayList<LiveWorkoutDataModel>?)!!
            pendingWorkoutAdapter.updateData(cfLiveWorkoutArrayList)
        } else {
            constraintLayout22!!.visibility = GONE
        }
        // When all three lists are empty, this full empty state overrides every earlier visibility
        // choice.
        if (workoutListTabResultModel.campaign_user_workouts!!.size == 0 && workoutListTabResultModel.all_user_workouts!!.size == 0
            && pendingWorkouts.isEmpty()){
            noWorkoutYet!!.visibility = VISIBLE
            allNoWorkoutTxt!!.visibility = GONE
            noWorkoutTxt!!.visibility = GONE
            constraintLayout22!!.visibility = GONE
            allworkout!!.visibility = GONE
        }
    }

    /**
     * Matching is by view identity against the fields set in initUI.
     */
    override fun onClick(v: View) {
        when (v) {
            // Switching tabs hides both empty-list texts first. updateView decides them again once
            // data arrives.
            campWorkoutTab -> {
                workoutSelected = false
                if (noWorkoutTxt!!.visibility == VISIBLE) {
                    noWorkoutTxt!!.visibility = GONE
                }
                if (allNoWorkoutTxt!!.visibility == VISIBLE) {
                    allNoWorkoutTxt!!.visibility = GONE
                }
                setBackgroundCampaignWorkoutColor()
                showCampaignWorkout()
            }
            allWorkoutTab -> {
                workoutSelected = true
                if (noWorkoutTxt!!.visibility == VISIBLE) {
                    noWorkoutTxt!!.visibility = GONE
                }
                if (allNoWorkoutTxt!!.visibility == VISIBLE) {
                    allNoWorkoutTxt!!.visibility = GONE
                }
                setBackgroundAllWorkoutColor()
                showAllWorkout()
            }
            // The add icon and the manual-log text start the same create flow.
            addWorkout,manualLogTxt -> workoutTabView!!.btnCreateWorkoutAction()
            viewMyDeviceBtn -> workoutTabView!!.presenter!!.getDeviceView(
                this@WorkoutFragment.childFragmentManager,
                R.id.frame_con, this@WorkoutFragment
            )
            liveWorkout -> workoutTabView!!.sendToLiveWorkoutModule()
        }
    }


    /**
     * Called by AllWorkoutAdapter for a row. It stores the position and marks the source as "all",
     * both in workoutdelete and in the global Utility.campaign, then opens the detail screen.
     */
    override fun OnInOnLongClickListener(item: AllUserWorkouts,position : Int) {
        this.position = position
        workoutdelete = "all"
        Utility.campaign = "all"
        openWorkoutDetail(item.workout_id.toString(), item.type.toString())
    }

    /**
     * Campaign counterpart: it marks the source as "camp" so getDeleteResponse reloads the
     * Campaigns tab.
     */
    override fun OnCampaignClickListener(item: CampaignUserWorkouts, position: Int) {
        this.position = position
        workoutdelete = "camp"
        Utility.campaign = "camp"
        openWorkoutDetail(item.workout_id.toString(), item.type.toString())
    }

    /**
     * When type is "pend", the dialog removes a pending item locally; any other type sends a
     * delete request through the presenter with event_id. workout_id must parse as an Int, or
     * toInt throws NumberFormatException on click.
     */
    private fun showDialog(workout_id: String, activity_type: String,type: String) {
        // Each call builds a new Dialog and overwrites the field.
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.delete_layout_view)
        // The transparent window background lets the layout's own shape show without the default
        // frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val cancel = dialog!!.findViewById<Button>(R.id.cancel_btn)
        cancel.text = changeString.cancel.toString()
        cancel.setTextColor(workoutTabView!!.theme!!)
        cancel.setBackgroundDrawable(
            BackgroundDrawable(
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                4,
                workoutTabView!!.theme!!, Constants.corner_radius
            )
        )
        // Cancel only dismisses the dialog; it changes no state.
        cancel.setOnClickListener {
            dialog!!.dismiss()
        }
        val delete = dialog!!.findViewById<Button>(R.id.delete_btn)
        delete.text = changeString.delete.toString()
        buttonBackground(delete)
        delete.setOnClickListener {
            // Pending workouts are only stored locally, so they are removed without an API call
            if (type != "pend"){
                workoutTabView!!.presenter!!.getDeleteActivity(
                    DeleteWorkoutRequestModel(workoutTabView!!.event_id!!,workout_id.toInt(), activity_type)
                )
            }else{
                // The row is removed at the stored position before WorkoutView deletes the record
                // by id. position!! throws if no pending click has set it.
                pendingWorkoutAdapter.removeItemAtPosition(position!!)
                workoutTabView!!.deleteWorkout(workout_id.toInt())
            }
            dialog!!.dismiss()
        }

    }
    /**
     * Reloads the tab that the last detail opening came from; each reload fetches data and
     * installs a new adapter. It also dismisses the confirmation dialog if one was created.
     */
    fun getDeleteResponse() {
        if (workoutdelete == "all"){
            showAllWorkout()
        } else if (workoutdelete == "camp"){
            showCampaignWorkout()
        }
        if (dialog != null) dialog!!.dismiss()

    }


    /**
     * The selected tab gets white text on a theme-filled background, and the other tab gets
     * theme-coloured text with no background.
     */
    private fun setBackgroundCampaignWorkoutColor() {
        val background =
            BackgroundDrawable(
                workoutTabView!!.theme!!,
                workoutTabView!!.theme!!,
                workoutTabView!!.theme!!,
                1,
                workoutTabView!!.theme!!, Constants.corner_radius
            )
        campWorkoutTab!!.setTextColor(Color.WHITE)
        campWorkoutTab!!.background = background
        allWorkoutTab!!.setTextColor(workoutTabView!!.theme!!)
        allWorkoutTab!!.background = null
    }

    /**
     * This is the reverse of setBackgroundCampaignWorkoutColor, highlighting the All tab.
     */
    private fun setBackgroundAllWorkoutColor() {
        val background =
            BackgroundDrawable(
                workoutTabView!!.theme!!,
                workoutTabView!!.theme!!,
                workoutTabView!!.theme!!,
                1,
                workoutTabView!!.theme!!, Constants.corner_radius
            )
        allWorkoutTab!!.setTextColor(Color.WHITE)
        allWorkoutTab!!.background = background
        campWorkoutTab!!.setTextColor(workoutTabView!!.theme!!)
        campWorkoutTab!!.background = null
    }
    /**
     * Gives a button a theme-filled background with white text. It is used for the device button
     * and the dialog's delete button.
     */
    private fun buttonBackground(submit_btn: Button) {
        val background =
            BackgroundDrawable(
                workoutTabView!!.theme!!,
                workoutTabView!!.theme!!,
                workoutTabView!!.theme!!,
                1,
                workoutTabView!!.theme!!, Constants.corner_radius
            )
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.background = background
    }


    /**
     * Every resume highlights the Campaigns tab and reloads its data, whichever tab was shown
     * before.
     */
    override fun onResume() {
        super.onResume()
        setBackgroundCampaignWorkoutColor()
        showCampaignWorkout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the back-reference so the shared WorkoutView no longer holds this destroyed
        // fragment. The safe call tolerates a null view.
        workoutTabView?.fragment = null
    }

    /**
     * Forwards a pending workout to WorkoutView for saving, together with its local id.
     */
    override fun onPendingClickListener(
        addWorkoutRequestModel: AddWorkoutRequestModel,
        id: Int
    ) {
        workoutTabView!!.saveWorkout(addWorkoutRequestModel,id)

    }

    /**
     * Stores the row position for the dialog's removal step, then opens the dialog with an empty
     * activity type and the "pend" marker.
     */
    override fun onPendingDeleteClickListener(id: Int, position: Int) {
        this.position = position
        showDialog(id.toString(),"","pend")
    }


    /**
     * Opens the detail screen in the frame_cond container through this fragment's fragmentManager,
     * passing the id and the type as strings.
     */
    private fun openWorkoutDetail(workout_id: String, activity_type: String) {
        workoutTabView!!.sendToWorkoutDetail(
            this@WorkoutFragment.fragmentManager!!,
            R.id.frame_cond, this@WorkoutFragment,workout_id,activity_type
        )
    }

}
