/*
 * Result channel for WorkoutDetailService: requests report through these methods, with a success
 * carrying the server's model and a failure carrying a locally built model whose message is set.
 */
package com.alleto.modules.workoutModule.subModules.service

import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel

interface WorkoutDetailsCallBackService {
    fun onGetWorkoutDetailSuccess(workoutDetailResultModel: WorkoutDetailResultModel)
    fun onGetWorkoutDetailFailure(workoutDetailResultModel: WorkoutDetailResultModel)
    fun onDeleteWorkoutSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel)
    fun onDeleWorkoutUnSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel)
}
