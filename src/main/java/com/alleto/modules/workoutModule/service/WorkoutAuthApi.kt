/*
 * Declares the Retrofit POST endpoints for fetching the workout list, fetching activity types and
 * deleting a workout, with each argument sent as the request body. WorkoutService creates a client
 * from this interface and enqueues the calls it returns.
 */
package com.alleto.modules.workoutModule.service

import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.services.model.CampaignRequestModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface WorkoutAuthApi {
    /**
     * The path is relative, so it resolves against the base URL of whatever Retrofit object
     * creates this client.
     */
    @POST("portal_dev/v4/api/get_workouts.php")
    fun getWorkoutData(@Body GetWorkoutListRequestData:CampaignRequestModel): Call<WorkoutlistTabResultModel>

    @POST("portal_dev/v4/api/get_activity_types.php")
    fun getActivityTypeData(@Body getActivityTypeData:CampaignRequestModel): Call<ActivityTypesModel>

    @POST("portal_dev/v4/api/delete_workout.php")
    fun deleteWorkout(@Body deleteWorkoutRequestModel: DeleteWorkoutRequestModel): Call<DeleteWorkoutResultModel>
}
