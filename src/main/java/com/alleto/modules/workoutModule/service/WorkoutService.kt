/*
 * Wraps the three endpoints of WorkoutAuthApi and turns each asynchronous Retrofit reply into a
 * call on the WorkoutCallBackService passed in. Every request follows the same path: build a
 * client from the shared Retrofit object, enqueue, then hand the parsed body to the success
 * method, or hand a newly built model holding only a fixed message to the failure method. HTTP
 * error statuses and transport or parsing failures reach the same failure method with the same
 * message, and the Throwable is dropped, so callers cannot tell them apart. Instances come from
 * the synchronized getInstance, which also builds a Preference on its first call.
 */
package com.alleto.modules.workoutModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.services.model.CampaignRequestModel
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutService {

    private fun getHttpClient(): WorkoutAuthApi {
        // A new client proxy is created for every request; only the Retrofit object behind it is
        // shared.
        return AuthApiService.getRetrofitObj()!!.create(WorkoutAuthApi::class.java)
    }

    /**
     * Returns at once; the result arrives later through the callback, never as a return value.
     */
    fun getWorkoutData(getWorkoutListRequestData: CampaignRequestModel, workoutTabCallBackService: WorkoutCallBackService) {
        getHttpClient().getWorkoutData(getWorkoutListRequestData).enqueue(object : Callback<WorkoutlistTabResultModel> {
            override fun onResponse(call: Call<WorkoutlistTabResultModel>, response: Response<WorkoutlistTabResultModel>) {
                // isSuccessful covers only HTTP 2xx; for example a 500 takes the else branch even
                // if the server sent a JSON body.
                if (response.isSuccessful) {
                    workoutTabCallBackService.onGetWorkoutSuccess(getWorkoutListRequestData, response.body()!!)
                } else {
                    // The failure model is built here rather than parsed from the error body, so
                    // its workout data fields keep their defaults and only message is meaningful.
                    var workoutlistTabResultModel = WorkoutlistTabResultModel()
                    workoutlistTabResultModel.message = Utility.changeString.unabletoFeatchWorkoutData.toString()
                    workoutTabCallBackService.onGetWorkoutFailure(workoutlistTabResultModel)
                }
            }
            // Reached when no HTTP response was obtained or it could not be converted, such as a
            // network error or malformed JSON.
            override fun onFailure(call: Call<WorkoutlistTabResultModel>, t: Throwable) {

                var workoutlistTabResultModel = WorkoutlistTabResultModel()
                workoutlistTabResultModel.message = Utility.changeString.unabletoFeatchWorkoutData.toString()
                workoutTabCallBackService.onGetWorkoutFailure(workoutlistTabResultModel)
            }
        })
    }

    /**
     * Same flow as getWorkoutData, but the success callback receives only the body, not the
     * request.
     */
    fun getActivityTypeData(getActivityTypeData:CampaignRequestModel, workoutTabCallBackService: WorkoutCallBackService) {
            getHttpClient().getActivityTypeData(getActivityTypeData).enqueue(object : Callback<ActivityTypesModel> {
                override fun onResponse(call: Call<ActivityTypesModel>, response: Response<ActivityTypesModel>) {
                    if (response.isSuccessful) {
                        workoutTabCallBackService.onGetActivityTypeSuccess(response.body()!!)
                    } else {
                        var activityTypesModel = ActivityTypesModel()
                        activityTypesModel.message = Utility.changeString.unabletoFeatchGetActiveTypeListData.toString()
                        workoutTabCallBackService.onGetActivityTypeFailure(activityTypesModel)
                    }
                }
                override fun onFailure(call: Call<ActivityTypesModel>, t: Throwable) {

                    var activityTypesModel = ActivityTypesModel()
                    activityTypesModel.message = Utility.changeString.unabletoFeatchGetActiveTypeListData.toString()
                    workoutTabCallBackService.onGetActivityTypeFailure(activityTypesModel)
                }
            })
    }

    /**
     * Failure for a delete means the server gave no 2xx or was unreachable; a 2xx reply goes to
     * onDeleteWorkoutSuccess regardless of what its body says.
     */
    fun deleteWorkout(deleteWorkoutRequestModel:DeleteWorkoutRequestModel, workoutTabCallBackService: WorkoutCallBackService) {
        getHttpClient().deleteWorkout(deleteWorkoutRequestModel).enqueue(object : Callback<DeleteWorkoutResultModel> {
            override fun onResponse(call: Call<DeleteWorkoutResultModel>, response: Response<DeleteWorkoutResultModel>) {
                if (response.isSuccessful) {
                    workoutTabCallBackService.onDeleteWorkoutSuccess(response.body()!!)
                } else {
                    var deleteWorkoutResultModel = DeleteWorkoutResultModel()
                    deleteWorkoutResultModel.message = Utility.changeString.unabletoDeleteWorkout.toString()
                    workoutTabCallBackService.onDeleWorkoutUnSuccess(deleteWorkoutResultModel)
                }
            }
            override fun onFailure(call: Call<DeleteWorkoutResultModel>, t: Throwable) {
                var deleteWorkoutResultModel = DeleteWorkoutResultModel()
                deleteWorkoutResultModel.message = Utility.changeString.unabletoDeleteWorkout.toString()
                workoutTabCallBackService.onDeleWorkoutUnSuccess(deleteWorkoutResultModel)
            }
        })
    }

    companion object {

        /**
         * Both fields are set together on the first getInstance call and never reset, so every
         * later caller shares one instance.
         */
        private var mAuthService: WorkoutService? = null
        private var preference: Preference? = null

        // Lazily created shared instance
        @Synchronized
        fun getInstance(): WorkoutService? {

            if (mAuthService == null) {
                mAuthService = WorkoutService()
                // Requires AlleToApplication.getContext() to be non-null by the first getInstance
                // call.
                preference = Preference(AlleToApplication.getContext()!!)
            }
            return mAuthService
        }
    }
}
