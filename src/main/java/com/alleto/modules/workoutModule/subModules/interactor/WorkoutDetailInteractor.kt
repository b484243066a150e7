/*
 * Sits between the presenter and WorkoutDetailService. The two request methods pass their request
 * to the shared service instance, with this object as the callback. Each of the four callbacks
 * forwards its result model unchanged to the matching presenter method. presenter must be set
 * before any callback arrives, and WorkoutDetailBuilder.prepareModule does this.
 */
package com.alleto.modules.workoutModule.subModules.interactor

import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.subModules.service.WorkoutDetailService
import com.alleto.modules.workoutModule.subModules.service.WorkoutDetailsCallBackService
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailRequestModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel

class WorkoutDetailInteractor : WorkoutDetailModuleUserCase, WorkoutDetailsCallBackService {

    /**
     * Set from outside after construction; every callback below force-unwraps it and throws if it
     * is still null.
     */
    var presenter: WorkoutDetailModuleInteractorOutProtocol? = null

    override fun onGetWorkoutDetailSuccess(workoutDetailResultModel: WorkoutDetailResultModel) {
        presenter!!.didFinishSuccessfulGetWorkoutDetail(workoutDetailResultModel)
    }

    /**
     * A failure still delivers a result model, which is passed on as-is rather than being turned
     * into an exception.
     */
    override fun onGetWorkoutDetailFailure(workoutDetailResultModel: WorkoutDetailResultModel) {
        presenter!!.didFinishUnSuccessfulGetWorkoutDetail(workoutDetailResultModel)
    }

    override fun onDeleteWorkoutSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        presenter!!.didFinishSuccessDeleteWorkoutActivity(deleteWorkoutResultModel)
    }

    override fun onDeleWorkoutUnSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        presenter!!.didFinishUnSuccessDeleteWorkoutActivity(deleteWorkoutResultModel)
    }

    override fun getWorkoutDetail(workoutDetailRequestModel: WorkoutDetailRequestModel) {
       val detailService = WorkoutDetailService.getInstance()
        // Passing this as the callback means the service's answer returns through one of the four
        // on... methods above.
        detailService!!.getWorkoutDetail(workoutDetailRequestModel,this)
    }

    override fun deleteWorkout(deleteWorkoutRequestModel: DeleteWorkoutRequestModel) {
        val detailService = WorkoutDetailService.getInstance()
        detailService!!.deleteWorkout(deleteWorkoutRequestModel,this)
    }

}
