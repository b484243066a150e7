/*
 * Sits between the detail view and the interactor: each request method shows a progress overlay
 * and hands a request to the interactor. The interactor reports back through the four didFinish
 * callbacks, and each of them dismisses the overlay before updating the view. The overlay is a
 * single shared ProgressBarView instance, so every request start needs exactly one matching
 * callback or the overlay stays on screen.
 */
package com.alleto.modules.workoutModule.subModules.presenter

import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.subModules.interactor.WorkoutDetailInteractor
import com.alleto.modules.workoutModule.subModules.interactor.WorkoutDetailModuleInteractorOutProtocol
import com.alleto.modules.workoutModule.subModules.router.WorkoutDetailsRouter
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailRequestModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel
import com.alleto.modules.workoutModule.subModules.view.WorkoutDetailsView
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

class WorkoutDetailsPresenter(
        var view: WorkoutDetailsView,
        var interactor: WorkoutDetailInteractor,
        var router: WorkoutDetailsRouter,
        var eventId: Int,
        var workoutId: String?,
        var activityType: String?): WorkoutDetailModulePresentation, WorkoutDetailModuleInteractorOutProtocol {

    override fun getWorkoutDetailForView() {
        showProgress()
        // Builds the request from the constructor values; workoutId and activityType must be set
        // before this is called, since the !! checks throw on null.
        interactor.getWorkoutDetail(WorkoutDetailRequestModel(eventId,workoutId!!,activityType!!))
    }

    override fun getDeleteActivity(deleteWorkoutRequestModel: DeleteWorkoutRequestModel) {
        showProgress()
        interactor.deleteWorkout(deleteWorkoutRequestModel)
    }

    override fun didFinishSuccessfulGetWorkoutDetail(workoutDetailResultModel: WorkoutDetailResultModel) {
        hideProgress()
        view.getWorkoutDetailData(workoutDetailResultModel)
    }

    /**
     * The result model's own message is ignored; the view always gets the same generic text.
     */
    override fun didFinishUnSuccessfulGetWorkoutDetail(workoutDetailResultModel: WorkoutDetailResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.somthingWentWrong.toString())
    }

    override fun didFinishSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        hideProgress()
        view.deleteWorkoutResponse()
    }

    override fun didFinishUnSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoDeleteWorkout.toString())
    }

    fun showProgress(){
        // Requires the view to expose a non-null theme at the moment a request starts.
        ProgressBarView.getInstance()!!.showProgress(view.theme!!)
    }

    fun hideProgress(){
        ProgressBarView.getInstance()!!.dismissProgress()
    }
}
