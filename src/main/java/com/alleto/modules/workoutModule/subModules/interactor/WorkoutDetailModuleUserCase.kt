/*
 * Declares the two requests made of the interactor, fetching a workout's detail and deleting a
 * workout; neither returns a value directly.
 */
package com.alleto.modules.workoutModule.subModules.interactor

import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailRequestModel

interface WorkoutDetailModuleUserCase {

 fun getWorkoutDetail(workoutDetailRequestModel: WorkoutDetailRequestModel)

 fun deleteWorkout(deleteWorkoutRequestModel: DeleteWorkoutRequestModel)
}
