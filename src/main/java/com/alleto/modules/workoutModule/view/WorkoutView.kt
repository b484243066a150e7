/*
 * Acts as a process-wide singleton bridge between the workout presenter and its screens. The
 * presenter pushes results in through the update and response methods, which forward to whichever
 * fragment or activity is currently attached. User actions from those screens go out through the
 * presenter. The activity, fragment and presenter fields are assigned from outside and may be
 * null: update methods do nothing without a target, but presenter-bound actions need presenter set
 * first. Campaign data stored by setActiveCampaign is read later when a workout detail is opened.
 */
package com.alleto.modules.workoutModule.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alleto.application.AlleToApplication
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutModule.presenter.WorkoutPresenter
import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.alleto.utilities.Utility

import org.apache.commons.lang.StringUtils

class WorkoutView : WorkoutModuleView {

    companion object {
        private var mWorkoutTabView: WorkoutView? = null
        @Synchronized
        fun getInstance(): WorkoutView {
            if (mWorkoutTabView == null) {
                mWorkoutTabView = WorkoutView()
            }
            return mWorkoutTabView!!
        }
    }

    var theme:Int?= null
    var activity: AddWorkOutActivity? = null
    var fragment: WorkoutFragment? = null
    var presenter: WorkoutPresenter? = null

    var event_id:Int?= null
    var startDate:String?= null
    var endDate:String?= null
    var isActiveCamp:Boolean?= null



    fun updateWorkoutTab(
        workoutlistTabResultModel: WorkoutlistTabResultModel,
        connectedDevice: String?,
        pendingWorkouts: List<LiveWorkoutDataModel>
    ) {
        // StringUtils.isNotBlank turns the device name into a flag: null, "" or "  " give false,
        // and any visible text gives true.
        if(fragment != null){
            fragment!!.updateView(workoutlistTabResultModel, StringUtils.isNotBlank(connectedDevice), pendingWorkouts)
        }
    }
    fun updateActivityType(activityTypesModel: ActivityTypesModel) {
        if(activity != null){
            activity!!.updateView(activityTypesModel)
        }
    }

    /**
     * Only forwards the delete completion to the attached fragment, and does nothing when no
     * fragment is set.
     */
    fun updateWorkList(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        fragment?.let { it.getDeleteResponse() }
    }

    fun createWorkoutResponse(createWorkoutResultModel: CreateWorkoutResultModel) {
        activity?.let { it.createWorkoutResponse(createWorkoutResultModel) }
    }

    /**
     * Shows a toast on the application's current activity. If no activity is current or the toast
     * fails, the exception is printed and the alert is dropped.
     */
    override fun showAlert(_msg: String) {
        try {
            Utility.showToast(
                AlleToApplication.getInstance()!!.currentActivity!!,
                _msg
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun setTheme(theme: Any) {
        // Callers must pass an Int or null, because any other type makes this cast throw.
        this.theme = theme as Int?
    }

    /**
     * Stores the campaign context, and event_id is later handed on by sendToWorkoutDetail.
     */
    fun setActiveCampaign(event_id: Int, startDate: String, endDate: String, activeCamp: Boolean) {
        this.event_id = event_id
        this.startDate = startDate
        this.endDate = endDate
        isActiveCamp = activeCamp
    }

    /**
     * Presenter-bound actions like this one assert that presenter is set and throw
     * NullPointerException otherwise.
     */
    fun saveWorkout(addWorkoutRequestModel: AddWorkoutRequestModel, id: Int) {
        presenter!!.saveLocalUserWorkout(addWorkoutRequestModel,id)
    }

    fun btnCreateWorkoutAction() {
        AppRouter.openFragment(AlleToApplication.getInstance()!!.currentActivity!!,AddWorkOutActivity::class.java.name)
    }

    /**
     * Clears only the static reference, so this instance keeps its fields and anyone still holding
     * it is unaffected.
     */
    fun release() {
        mWorkoutTabView = null
    }

    fun deleteWorkout(id: Int) {
        presenter!!.deleteWorkout(id)
    }

    fun sendToLiveWorkoutModule() {
        presenter!!.sendToLiveWorkout()
    }

    fun sendToWorkoutDetail(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment, workoutId: String ,type:String) {
        // event_id is null unless setActiveCampaign ran before this call.
        presenter!!.sendToWorkoutDetail(childFragmentManager,frameCon,currentFragment,workoutId,type,event_id)
    }

}
