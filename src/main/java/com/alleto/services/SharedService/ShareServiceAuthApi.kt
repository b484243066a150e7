/*
 * Declares three Retrofit POST endpoints used by SharedService, for fetching devices, creating a
 * workout and saving a live workout. Each method only builds an unexecuted Call, which the caller
 * must enqueue or execute, and each sends its request model as the body. The paths are relative,
 * so they resolve against the base URL of the Retrofit instance that creates the proxy.
 */
package com.alleto.services.SharedService

import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.deviceInfo.GetAllDeviceList
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ShareServiceAuthApi {

    // GetDeviceInfo
    @POST("portal_dev/v4/api/get_devices.php")
    fun getDeviceInfo(@Body getDeviceRequestModel: GetDeviceRequestModel): Call<GetAllDeviceList>

    // CreateWorkout
    @POST("portal_dev/v4/api/create_workout.php")
    fun createWorkout(@Body createWorkoutRequestModel: CreateWorkoutRequestModel): Call<CreateWorkoutResultModel>

    // saveWorkout
    @POST("api/mobile/v2/s/workout/live/add")
    fun saveWorkoutApi(@Body addWorkoutRequestModel: AddWorkoutRequestModel): Call<AddWorkoutResultModel>

}
