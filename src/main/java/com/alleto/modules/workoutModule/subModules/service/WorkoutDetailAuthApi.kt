/*
 * Retrofit interface for the workout detail screen: each method posts its model as the request
 * body and returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.alleto.modules.workoutModule.subModules.service

import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailRequestModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface WorkoutDetailAuthApi {

    @POST("api/mobile/v2/s/workout/detail")
    fun getWorkoutDetail(@Body workoutDetailRequestModel: WorkoutDetailRequestModel): Call<WorkoutDetailResultModel>

    /**
     * Relative path, resolved against the base URL of the Retrofit instance that creates this
     * interface.
     */
    @POST("portal_dev/v4/api/delete_workout.php")
    fun deleteWorkout(@Body deleteWorkoutRequestModel: DeleteWorkoutRequestModel): Call<DeleteWorkoutResultModel>

}
