/*
 * Runs the workout detail and delete requests asynchronously through Retrofit and turns each
 * outcome into a call on the supplied WorkoutDetailsCallBackService. Each method enqueues its
 * Call, then maps the HTTP response or the transport failure to a success or failure callback.
 * Failures carry a freshly built result model whose message is an error string from Utility. No
 * per-request state is kept on the instance, so requests may overlap, and callers normally obtain
 * the shared instance through getInstance.
 */
package com.alleto.modules.workoutModule.subModules.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailRequestModel
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility

import java.net.HttpURLConnection

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutDetailService {

    /**
     * Custom getter, so a new Retrofit proxy is created on every access;
     * AuthApiService.retrofitObj must already be set or the !! throws.
     */
    private val httpClient: WorkoutDetailAuthApi
        get() = AuthApiService.retrofitObj!!.create(WorkoutDetailAuthApi::class.java)

    fun getWorkoutDetail(workoutDetailRequestModel: WorkoutDetailRequestModel, workoutDetailsCallBackService: WorkoutDetailsCallBackService) {
        httpClient.getWorkoutDetail(workoutDetailRequestModel)
                .enqueue(object : Callback<WorkoutDetailResultModel> {
                    override fun onResponse(call: Call<WorkoutDetailResultModel>, response: Response<WorkoutDetailResultModel>) {
                        // A 400 response with a body is passed on as success, so the caller
                        // receives the server's own result model. 401 and every other code are a
                        // failure.
                        when (response.code()) {
                            HttpURLConnection.HTTP_OK, // 200
                            HttpURLConnection.HTTP_BAD_REQUEST -> if (response.body() != null) {
                                workoutDetailsCallBackService.onGetWorkoutDetailSuccess(response.body()!!)
                            } else {
                                //Error parsing response
                                val errModel = WorkoutDetailResultModel()
                                errModel.message = Utility.changeString!!.unabletoFeatchWorkoutData.toString()
                                workoutDetailsCallBackService.onGetWorkoutDetailFailure(errModel)
                            }
                            else -> {
                                val errModel = WorkoutDetailResultModel()
                                errModel.message = Utility.changeString!!.unabletoFeatchWorkoutData.toString()
                               workoutDetailsCallBackService.onGetWorkoutDetailFailure(errModel)
                            }

                        }
                    }

                    override fun onFailure(call: Call<WorkoutDetailResultModel>, t: Throwable) {
                        // Exceptions thrown while building the error model or inside the caller's
                        // failure callback are printed here rather than propagated to Retrofit.
                        try {
                            val errModel = WorkoutDetailResultModel()
                            errModel.message = Utility.changeString!!.unabletoFeatchWorkoutData.toString()
                            workoutDetailsCallBackService.onGetWorkoutDetailFailure(errModel)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        //Error connecting to server
                    }
                })
    }

    fun deleteWorkout(deleteWorkoutRequestModel: DeleteWorkoutRequestModel, workoutDetailsCallBackService: WorkoutDetailsCallBackService) {
        httpClient.deleteWorkout(deleteWorkoutRequestModel)
                .enqueue(object : Callback<DeleteWorkoutResultModel> {
                    override fun onResponse(call: Call<DeleteWorkoutResultModel>, response: Response<DeleteWorkoutResultModel>) {
                        // isSuccessful covers any 2xx code, and the body is assumed present, since
                        // !! throws on an empty success body.
                        if (response.isSuccessful) {
                            workoutDetailsCallBackService.onDeleteWorkoutSuccess(response.body()!!)

                        }else{
                            // Unlike the detail request, any non-2xx code, including 400, is
                            // reported as failure and the server body is discarded.
                            val errModel = DeleteWorkoutResultModel()
                            errModel.message = Utility.changeString!!.unabletoDeleteWorkout.toString()
                            workoutDetailsCallBackService.onDeleWorkoutUnSuccess(errModel)
                        }
                    }

                    override fun onFailure(call: Call<DeleteWorkoutResultModel>, t: Throwable) {
                        val errModel = DeleteWorkoutResultModel()
                        errModel.message = Utility.changeString!!.unabletoDeleteWorkout.toString()
                        workoutDetailsCallBackService.onDeleWorkoutUnSuccess(errModel)
                    }
                })
    }


    companion object {

        private var mAuthService: WorkoutDetailService? = null
        private var preference: Preference? = null

        @Synchronized
        fun getInstance(): WorkoutDetailService? {
            if (mAuthService == null) {
                mAuthService = WorkoutDetailService()
                preference = Preference(AlleToApplication.getContext()!!)
            }
            return mAuthService
        }
    }
}
