/*
 * Presenter entry points the workout detail screen calls to load a workout's details or delete it.
 */
package com.alleto.modules.workoutModule.subModules.presenter

import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel

interface WorkoutDetailModulePresentation {
    fun getWorkoutDetailForView()
    fun getDeleteActivity(deleteWorkoutRequestModel: DeleteWorkoutRequestModel)
}
