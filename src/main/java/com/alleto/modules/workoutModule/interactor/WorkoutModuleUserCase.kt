/*
 * Lists the requests the presenter can make of the interactor. Results come back through
 * WorkoutModuleInteractorOutProtocol rather than as return values. The id in the last two methods
 * identifies a locally stored workout record, which is removed once its save succeeds or when
 * deleteLocalUserWorkout is called.
 */
package com.alleto.modules.workoutModule.interactor

import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.services.model.CampaignRequestModel

interface WorkoutModuleUserCase {
    fun getWorkoutTabList(model: CampaignRequestModel)
    fun getActivityType(model: CampaignRequestModel)
    fun deleteWorkoutActivity(model: DeleteWorkoutRequestModel)
    fun createWorkout(model: CreateWorkoutRequestModel)
    fun saveLocalUserWorkout(addWorkoutRequestModel: AddWorkoutRequestModel,id : Int)
    fun deleteLocalUserWorkout(id : Int)
}
