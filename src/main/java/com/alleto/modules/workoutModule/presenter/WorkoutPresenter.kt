/*
 * Coordinates the workout screen. View requests go to the interactor or the router, and the
 * interactor's results come back through the did-finish callbacks, which hide the progress
 * indicator and then update the view or show an alert. Every interactor call except the local
 * delete first shows the shared progress indicator, so a matching callback must arrive to dismiss
 * it. The eventId given at construction scopes the workout-list and activity-type requests.
 */
package com.alleto.modules.workoutModule.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutModule.interactor.WorkoutInteractor
import com.alleto.modules.workoutModule.interactor.WorkoutModuleInteractorOutProtocol
import com.alleto.modules.workoutModule.router.WorkoutRouter
import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.modules.workoutModule.view.WorkoutView
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.alleto.services.model.CampaignRequestModel
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

/**
 * Implements both the view-facing presentation contract and the interactor's output contract, so
 * the interactor reports its results back to this same object.
 */
class WorkoutPresenter (
    var view: WorkoutView,
    var interactor: WorkoutInteractor,
    var router: WorkoutRouter,
    var eventId: Int

) : WorkoutModulePresentation, WorkoutModuleInteractorOutProtocol {
    /**
     * Wraps eventId in a CampaignRequestModel for the list request; the reply arrives in
     * didFinishSuccessfulGetWorkOutData or didFinishUnSuccessfulWorkOutData.
     */
    override fun getWorkoutForView() {
        showProgress()
        interactor.getWorkoutTabList(CampaignRequestModel(eventId))
    }

    /**
     * Issues exactly the same request as getWorkoutForView, so a refresh reloads the whole list
     * for the same eventId.
     */
    override fun didPullToRefreshGesture() {
        showProgress()
        interactor.getWorkoutTabList(CampaignRequestModel(eventId))
    }

    override fun getActivityTypeForView() {
        showProgress()
        interactor.getActivityType(CampaignRequestModel(eventId))
    }

    override fun getDeleteActivity(deleteWorkoutRequestModel: DeleteWorkoutRequestModel) {
        showProgress()
        interactor.deleteWorkoutActivity(deleteWorkoutRequestModel)
    }

    override fun createWorkout(createWorkoutRequestModel: CreateWorkoutRequestModel) {
        showProgress()

        interactor.createWorkout(createWorkoutRequestModel)
    }

    override fun getDeviceView(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {
        router.sendToDeviceModule(childFragmentManager, frameCon, currentFragment)
    }

    override fun saveLocalUserWorkout(addWorkoutRequestModel: AddWorkoutRequestModel, id: Int) {
        showProgress()
        interactor.saveLocalUserWorkout(addWorkoutRequestModel, id)
    }

    /**
     * Unlike the other interactor calls, this shows no progress indicator, and this class has no
     * callback for a local delete.
     */
    override fun deleteWorkout(id: Int) {
        interactor.deleteLocalUserWorkout(id)
    }

    override fun sendToLiveWorkout() {
        router.sendToLiveWorkoutModule()
    }

    /**
     * The eventId parameter shadows the constructor field, so the detail screen receives the
     * caller's value, which may be null, rather than the presenter's.
     */
    override fun sendToWorkoutDetail(
        childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment, workoutId: String, type: String
        ,eventId:Int?
    ) {
        router.sendToWorkoutDetail(childFragmentManager,frameCon, currentFragment, workoutId, type,eventId)
    }

    /* ---------------------------------------------
   interactorDelegate
   ---------------------------------------------*/

    override fun didFinishSuccessfulGetWorkOutData(
        workoutlistTabResultModel: WorkoutlistTabResultModel,
        isDeviceIntegrated:String?,
        pendingWorkouts:List<LiveWorkoutDataModel>
    ) {
        // Dismisses the indicator, then passes the list, the device-integration flag and the
        // pending live workouts to the view unchanged.
        hideProgress()
        view.updateWorkoutTab(workoutlistTabResultModel,isDeviceIntegrated, pendingWorkouts)
    }

    override fun didFinishUnSuccessfulWorkOutData(workoutlistTabResultModel: WorkoutlistTabResultModel) {
        hideProgress()
        // The failure model is ignored; the user sees only a fixed message.
        view.showAlert(Utility.changeString.unabletoFeatchWorkoutData.toString())
    }

    override fun didFinishSuccessFulGetActivityTypesList(activityTypesModel: ActivityTypesModel) {
        hideProgress()
        view.updateActivityType(activityTypesModel)
    }

    override fun didFinishUnSuccessFulGetActivityTypesList(activityTypesModel: ActivityTypesModel) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoFeatchGetActiveTypeListData.toString())

    }

    override fun didFinishSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        hideProgress()
        view.updateWorkList(deleteWorkoutResultModel)
    }

    override fun didFinishUnSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoDeleteWorkout.toString())
    }

    override fun didFinishSuccessCreateWorkout(createWorkoutResultModel: CreateWorkoutResultModel) {
        hideProgress()
        // The success alert is shown before the created workout is handed to the view.
        view.showAlert(Utility.changeString.workoutCreationSuccessful.toString())
        view.createWorkoutResponse(createWorkoutResultModel)
    }

    override fun didFinishUnSuccessCreateWorkout(createWorkoutResultModel: CreateWorkoutResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoCreateWorkout.toString())
    }

    override fun didFinishSuccessSaveWorkout() {
        hideProgress()
        view.showAlert(Utility.changeString.workoutCreationSuccessful.toString())
        // Reloads the list so the saved workout appears; this shows the progress indicator again,
        // and the list callback later dismisses it.
        getWorkoutForView()
    }

    override fun didFinishUnSuccessSaveWorkout() {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoCreateWorkout.toString())
    }

    fun showProgress() {
        // Both !! operators throw NullPointerException if the ProgressBarView singleton is unset
        // or the view has no theme, so this may run only once the view is ready.
        ProgressBarView.instance!!.showProgress(this.view.theme!!)
    }

    fun hideProgress() {
        // Also asserts that the singleton exists; every callback calls this whether or not a
        // matching showProgress ran.
        ProgressBarView.instance!!.dismissProgress()
    }

}
