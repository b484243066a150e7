/*
 * Sits between the live-workout view and its interactor: view requests are forwarded to the
 * interactor, and the interactor's results come back through the out-protocol overrides, which
 * push text, map points or alerts to the view. The event id given at construction is attached to
 * the type-list, start and save requests. Calls that wait on the network show the shared progress
 * bar first, and the matching success and failure callbacks hide it, so those pairs must stay
 * together.
 */
package com.alleto.modules.workoutLiveModule.presenter

import android.app.Activity
import android.location.Location
import com.alleto.modules.workoutLiveModule.interactor.WorkoutLiveModuleInteractorOutProtocol
import com.alleto.modules.workoutLiveModule.interactor.WorkoutLiveModuleUseCase
import com.alleto.modules.workoutLiveModule.router.WorkoutLiveRouter
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeRequestModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel
import com.alleto.modules.workoutLiveModule.view.WorkoutLiveView
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList

class WorkoutLivePresenter(var view        : WorkoutLiveView,
                           var interactor  : WorkoutLiveModuleUseCase,
                           var router      : WorkoutLiveRouter,
                           var eventId     : Int?
 )
    : WorkoutLiveModulePresentation, WorkoutLiveModuleInteractorOutProtocol{

    /*
    PROGRESS BAR
     */

    fun showProgress() {
        // Uses the shared ProgressBarView instance styled with the view's theme; a null instance
        // throws here.
        ProgressBarView.instance!!.showProgress(view.theme)
    }

    fun hideProgress() {
        ProgressBarView.instance!!.dismissProgress()
    }

    override fun didSetUpdateDataToPresenter(distance: String, time: String, pace: String, speed: String) {
        // Values arrive already formatted as strings and reach the view unchanged.
        view.setPresenterToViewData(distance, time, pace, speed)
    }

    override fun didSetUpdateLocationDetailsToPresenterForMap(newLoc: Location, predictLocation: ArrayList<LatLng>) {
        view.setViewPoints(newLoc, predictLocation)
    }

    override fun didFinishSuccessFulGetWorkoutTypesList(result: WorkoutTypeResultModel) {
        hideProgress()
        view.setWorkoutTypeData(result)
    }

    override fun didFinishUnSuccessFulGetWorkoutTypesList(result: WorkoutTypeResultModel) {
        hideProgress()
        view.showAlert(result!!.message.toString())
    }

    override fun didFinishSuccessFulSavingLiveTrackingWorkout(result: AddWorkoutResultModel) {
        hideProgress()
        // A successful save leads the view to navigate away; the returned result is not read.
        view.routeActivity()
    }

    override fun didFinishUnSuccessFulSavingLiveTrackingWorkout() {
        hideProgress()
        // This callback carries no result, so a fixed generic message is shown instead of anything
        // from the server.
        view.showAlert(Utility.changeString.somthingWentWrong.toString())
    }

    override fun didCheckInitialGPSStrength(loc: Location) {
        view.setInitialGPSStrength(loc)
    }

    override fun getOnGpsCount(gpsCount: Int) {
        view.setGpsCount(gpsCount)
    }


    /*
    ROUTING
     */

    override fun sendToWorkoutFragment(activity: Activity) {
        router.sendToWorkoutModule(activity)
    }

    /*
    WORKOUT API
     */

    override fun getActivityTypesForWorkoutLiveTrackingView() {
        showProgress()
        // The type-list request needs a non-null eventId; a null id throws here.
        interactor.getWorkoutTypesList(WorkoutTypeRequestModel(eventId!!))
    }

    override fun startCFUserWorkoutTrackingForView(workoutType: Int) {
        // Unlike the type-list request, the nullable eventId is passed through unchanged here.
        interactor.startCFUserWorkoutTracking(eventId,workoutType)
    }

    override fun stopCFUserWorkoutTrackingForView() {
        interactor.stopCFUserWorkoutTracking()
    }

    override fun saveLiveTrackingWorkout(workoutType: Int) {
        // The progress bar shown here is dismissed by either save callback.
        showProgress()
        interactor.saveLiveTrackingWorkout(eventId,workoutType)
    }

    override fun discardLiveTrackingWorkout() {
        interactor.discardLiveTrackingWorkout()
    }

    override fun checkInitialGPSStrength() {
        interactor.checkInitialGPSStrength()
    }

    override fun stopCheckInitialGPSStrength() {
        interactor.stopCheckInitialGPSStrength()
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permission results go to the interactor unchanged, so it decides how to react to granted
        // or denied permissions.
        interactor.permissionUpdate(requestCode, permissions, grantResults)
    }
}
