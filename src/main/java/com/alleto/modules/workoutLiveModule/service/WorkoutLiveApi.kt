/*
 * Retrofit interface for the two live-workout endpoints, each a POST whose body is the serialized
 * request model. One fetches the metadata that lists workout types and the other adds a finished
 * live workout. Implementations come from the shared Retrofit object in the service.
 */
package com.alleto.modules.workoutLiveModule.service

import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeRequestModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface WorkoutLiveApi {

    @POST("api/mobile/v2/s/workout/livetrackingmetadata")
    fun getAllWorkoutTypeApi(@Body workoutTypeRequestModel  : WorkoutTypeRequestModel): Call<WorkoutTypeResultModel>

    @POST("api/mobile/v2/s/workout/live/add")
    fun saveWorkoutApi(@Body addWorkoutRequestModel  : AddWorkoutRequestModel): Call<AddWorkoutResultModel>

}
