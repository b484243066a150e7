/*
 * Declares the results the interactor reports back to the presenter, with one success and one
 * failure method for each request kind: workout list, activity types, delete, create and save.
 * Each failure method receives the same result model type as its success method, except for save,
 * whose two methods receive nothing.
 */
package com.alleto.modules.workoutModule.interactor

import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel

interface WorkoutModuleInteractorOutProtocol {
    /**
     * isDeviceIntegrated receives the result's connected_device_type string. pendingWorkouts
     * holds the locally stored live workouts.
     */
    fun didFinishSuccessfulGetWorkOutData(workoutlistTabResultModel: WorkoutlistTabResultModel, isDeviceIntegrated :String?, pendingWorkouts: List<LiveWorkoutDataModel>)
    /**
     * Called instead of the success method when the list request fails.
     */
    fun didFinishUnSuccessfulWorkOutData(workoutlistTabResultModel: WorkoutlistTabResultModel)

    fun didFinishSuccessFulGetActivityTypesList(activityTypesModel: ActivityTypesModel)
    fun didFinishUnSuccessFulGetActivityTypesList(activityTypesModel: ActivityTypesModel)

    fun didFinishSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel)
    fun didFinishUnSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel)

    fun didFinishSuccessCreateWorkout(createWorkoutResultModel: CreateWorkoutResultModel)
    fun didFinishUnSuccessCreateWorkout(createWorkoutResultModel: CreateWorkoutResultModel)

    /**
     * On success, the interactor has already deleted the local record before calling this.
     */
    fun didFinishSuccessSaveWorkout()
    fun didFinishUnSuccessSaveWorkout()
}
