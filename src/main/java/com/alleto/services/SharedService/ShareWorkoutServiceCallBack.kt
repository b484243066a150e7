/*
 * Receives create-workout outcomes; both methods take a CreateWorkoutResultModel, and
 * SharedService sets only its message on failure.
 */
package com.alleto.services.SharedService

import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel

interface ShareWorkoutServiceCallBack {

    // CreateWorkout CallBacks
    fun onCreateWorkoutSuccess(createWorkoutResultModel: CreateWorkoutResultModel)
    fun onCreateWorkoutUnSuccess(createWorkoutResultModel: CreateWorkoutResultModel)

}
