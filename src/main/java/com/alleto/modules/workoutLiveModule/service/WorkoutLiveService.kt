/*
 * Runs the two live-workout requests asynchronously through Retrofit and turns each outcome into
 * one callback call. Every failure, whether an error status, an empty type list or a transport
 * error, is reported with a freshly built result object carrying a fixed message from
 * Utility.changeString, so callers never receive server error bodies. The single instance is
 * created lazily by a synchronized getter.
 */
package com.alleto.modules.workoutLiveModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeRequestModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutLiveService {
    private fun getHttpClient(): WorkoutLiveApi {
        // A new client proxy is created from the shared Retrofit object on each request; a null
        // shared object throws here.
        return AuthApiService.retrofitObj!!.create(WorkoutLiveApi::class.java)
    }
    fun getWorkoutType(workoutTypeRequestModel: WorkoutTypeRequestModel, workoutLiveCallBack: WorkoutLiveCallBack) {
        // enqueue runs the call off the calling thread; with Retrofit on Android the callbacks are
        // delivered on the main thread by default.
        val call = getHttpClient().getAllWorkoutTypeApi(workoutTypeRequestModel)
        call.enqueue(object : Callback<WorkoutTypeResultModel> {
            override fun onResponse(call: Call<WorkoutTypeResultModel>, response: Response<WorkoutTypeResultModel>) {
                // isSuccessful accepts any 2xx status; a null body on such a response throws at
                // the unwrap below.
                if (response.isSuccessful) {
                    // A successful response with a missing or empty type list is reported as a
                    // failure, so the success path never receives zero entries.
                    if (!response.body()!!.workoutTypes.isNullOrEmpty()) {
                        workoutLiveCallBack.onGetWorkoutTypeSuccess(response.body()!!)
                    } else {
                        val result = WorkoutTypeResultModel()
                        result.message =
                            Utility.changeString.unabletoFeatchGetWorkoutTypeListData.toString()
                        workoutLiveCallBack.onGetWorkoutTypeFailure(result)
                    }
                } else {
                    val result = WorkoutTypeResultModel()
                    result.message =
                        Utility.changeString.unabletoFeatchGetWorkoutTypeListData.toString()
                    workoutLiveCallBack.onGetWorkoutTypeFailure(result)

                }
            }

            // Network and parsing errors land here; the throwable is dropped and only the fixed
            // message reaches the callback.
            override fun onFailure(call: Call<WorkoutTypeResultModel>, t: Throwable) {
                val result = WorkoutTypeResultModel()
                result.message = Utility.changeString.unabletoFeatchGetWorkoutTypeListData.toString()
                workoutLiveCallBack.onGetWorkoutTypeFailure(result)
            }
        })
    }
    fun saveWorkoutApi(addWorkoutRequestModel  : AddWorkoutRequestModel, workoutLiveCallBack: WorkoutLiveCallBack)
    {
        val call = getHttpClient().saveWorkoutApi(addWorkoutRequestModel)
        call.enqueue(object : Callback<AddWorkoutResultModel>{
            override fun onResponse(call: Call<AddWorkoutResultModel>, response: Response<AddWorkoutResultModel>) {
                // Success requires exactly status 200, not just any 2xx code. Any other status is
                // a failure.
                if(response.code() == 200){
                    // A 200 response with no body throws here rather than reaching either
                    // callback.
                    workoutLiveCallBack.onSaveWorkoutSuccess(response.body()!!)
                } else {
                    val result = AddWorkoutResultModel()
                    result.message = Utility.changeString.somthingWentWrong.toString()
                    workoutLiveCallBack.onSaveWorkoutFailure(result)
                }
            }
            // Uses the same fixed message as the non-200 path, so the callback cannot tell a
            // transport error from a rejected save.
            override fun onFailure(call: Call<AddWorkoutResultModel>, t: Throwable) {
                val result = AddWorkoutResultModel()
                result.message = Utility.changeString.somthingWentWrong.toString()
                workoutLiveCallBack.onSaveWorkoutFailure(result)
            }
        })
    }
    companion object {
        private var mAuthService    : WorkoutLiveService? = null
        private var preference      : Preference?         = null

        /**
         * Synchronized on the companion so concurrent first calls create a single instance; later
         * calls return that same object.
         */
        @Synchronized
        fun getInstance(): WorkoutLiveService {
            if (mAuthService == null) {
                mAuthService = WorkoutLiveService()
                // Built once together with the instance from the application context, which must
                // already be set or the unwrap throws.
                preference = Preference(AlleToApplication.context!!)
            }
            return mAuthService!!
        }
    }
}
