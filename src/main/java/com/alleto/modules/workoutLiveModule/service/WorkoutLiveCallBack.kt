/*
 * Receives the outcome of the two service requests; on failure the service passes a result object
 * it builds itself, with only a fixed message set, not a server body.
 */
package com.alleto.modules.workoutLiveModule.service

import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel

interface WorkoutLiveCallBack {

    fun onGetWorkoutTypeSuccess( body: WorkoutTypeResultModel)

    fun onGetWorkoutTypeFailure(body: WorkoutTypeResultModel)

    fun onSaveWorkoutSuccess(addWorkoutResultModel: AddWorkoutResultModel)

    fun onSaveWorkoutFailure(addWorkoutResultModel: AddWorkoutResultModel)
}
