/*
 * Declares the four results the interactor reports back: success and failure of fetching a workout
 * detail, and success and failure of deleting a workout. Each failure also delivers a result
 * model.
 */
package com.alleto.modules.workoutModule.subModules.interactor

import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel

interface WorkoutDetailModuleInteractorOutProtocol {

    fun didFinishSuccessfulGetWorkoutDetail(workoutDetailResultModel: WorkoutDetailResultModel)

    fun didFinishUnSuccessfulGetWorkoutDetail(workoutDetailResultModel: WorkoutDetailResultModel)

    fun didFinishSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel)

    fun didFinishUnSuccessDeleteWorkoutActivity(deleteWorkoutResultModel: DeleteWorkoutResultModel)
}
