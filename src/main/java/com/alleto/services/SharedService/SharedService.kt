/*
 * Runs the shared network requests asynchronously behind a lazily created singleton and reports
 * each outcome through a caller-supplied callback, never a return value. Each operation builds a
 * Call from ShareServiceAuthApi, enqueues it, and maps success to the callback's success method
 * and any HTTP error or transport failure to its failure method. Failure reports never carry the
 * exception or status code. AlleToApplication.context and AuthApiService.retrofitObj must be set
 * before first use.
 */
package com.alleto.services.SharedService

import com.alleto.application.AlleToApplication
import com.alleto.modules.deviceModule.service.model.DeviceInfoResultModel
import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.deviceInfo.GetAllDeviceList
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SharedService {

    companion object {

        /**
         * Created on the first getInstance call and never cleared, so every caller shares the same
         * instance.
         */
        private var mSharedService: SharedService? = null

        private var preference: Preference? = null

        // Singleton instance
        @Synchronized
        fun getInstance(): SharedService? {
                // The synchronized getter runs this check-and-create once, even if first calls
                // happen at the same time. AlleToApplication.context must already be
                // set, or the !! throws.
                if (mSharedService == null) {
                    mSharedService = SharedService()
                    preference = Preference(AlleToApplication.context!!)
                }
                return mSharedService
        }

    }

    /**
     * A getter, not a stored field: each request asks AuthApiService.retrofitObj for a new proxy,
     * so a replaced Retrofit instance is picked up on the next call, and a null one throws at the
     * !!.
     */
    private val httpClient: ShareServiceAuthApi
        get() {
            return AuthApiService.retrofitObj!!.create(ShareServiceAuthApi::class.java)
        }

    // CreateWorkout
    fun createWorkout(createWorkoutRequestModel: CreateWorkoutRequestModel, workoutTabCallBackService: ShareWorkoutServiceCallBack) {
        val call = httpClient.createWorkout(createWorkoutRequestModel)
        call.enqueue(object : Callback<CreateWorkoutResultModel> {
            override fun onResponse(call: Call<CreateWorkoutResultModel>, response: Response<CreateWorkoutResultModel>) {
                // isSuccessful accepts any 2xx code, so a 201 counts as created here, while
                // saveWorkout accepts only 200.
                if (response.isSuccessful) {
                    // Assumes every 2xx response has a body; a null body, as with 204, throws at
                    // the !! instead of reaching the failure callback.
                    workoutTabCallBackService.onCreateWorkoutSuccess(response.body()!!)
                } else {
                    // Server details are dropped: the failure model gets only
                    // Utility.changeString.unabletoCreateWorkout as its message, the same text a
                    // transport failure produces.
                    val errorResponse = CreateWorkoutResultModel()
                    errorResponse.message = Utility.changeString.unabletoCreateWorkout.toString()
                    workoutTabCallBackService.onCreateWorkoutUnSuccess(errorResponse)
                }
            }

            override fun onFailure(call: Call<CreateWorkoutResultModel>, t: Throwable) {
                val errorResponse = CreateWorkoutResultModel()
                errorResponse.message = Utility.changeString.unabletoCreateWorkout.toString()
                workoutTabCallBackService.onCreateWorkoutUnSuccess(errorResponse)
            }
        })
    }

    // saveWorkout
    fun saveWorkout(addWorkoutRequestModel: AddWorkoutRequestModel, shareSaveWorkoutCallBack: ShareSaveWorkoutCallBack) {
        val call = httpClient.saveWorkoutApi(addWorkoutRequestModel)
        call.enqueue(object : Callback<AddWorkoutResultModel> {
            override fun onResponse(call: Call<AddWorkoutResultModel>, response: Response<AddWorkoutResultModel>) {
                // Only exactly 200 is a success. Any other code (a refusal such as 400 or 401, or a
                // server error) means not saved.
                when (response.code()) {
                    // A 200 with a null body throws at the !! instead of reporting failure; a 201
                    // falls to the else branch.
                    200 -> shareSaveWorkoutCallBack.onSaveWorkoutSuccess(response.body()!!)
                    else -> shareSaveWorkoutCallBack.onSaveWorkoutUnSuccess()
                }
            }

            override fun onFailure(call: Call<AddWorkoutResultModel>, t: Throwable) {
                // Not saved: the caller keeps the local copy as a pending workout.
                shareSaveWorkoutCallBack.onSaveWorkoutUnSuccess()
            }
        })
    }

    // GetDeviceInfo
    fun getDeviceInfo(getDeviceRequestModel: GetDeviceRequestModel, deviceCallBackService: ShareDeviceServiceCallBack) {
        val call = httpClient.getDeviceInfo(getDeviceRequestModel)
        call.enqueue(object : Callback<GetAllDeviceList> {
            override fun onResponse(call: Call<GetAllDeviceList>, response: Response<GetAllDeviceList>) {
                if (response.isSuccessful) {
                    // Forwards only the devices field; the callback takes it as Any?, so the
                    // receiver must cast it back.
                    deviceCallBackService.onGetDeviceInfoSuccess(response.body()!!.devices)
                } else {
                    // The error body is parsed as GetAllDeviceList JSON, and only its message is
                    // forwarded. An empty or non-JSON body gets the generic message.
                    val type = object : TypeToken<GetAllDeviceList>() {}.type
                    val gson = Gson()
                    // The !!, the parse and the cast all sit inside the try, so a missing error
                    // body or a null Gson result ends as null here rather than crashing.
                    val errorResponse = try { gson.fromJson<Any>(response.errorBody()!!.charStream(), type) as GetAllDeviceList } catch (e: Exception) { null }
                    val deviceErrorResponse = DeviceInfoResultModel()
                    // A body that parses but has no message also falls back to the generic text.
                    deviceErrorResponse.message = errorResponse?.message ?: Utility.changeString.somthingWentWrong.toString()
                    deviceCallBackService.onGetDeviceInfoFailure(deviceErrorResponse)
                }
            }

            // The receiver gets the same generic message as for an HTTP error without a readable
            // message, so the two can't be told apart by message.
            override fun onFailure(call: Call<GetAllDeviceList>, t: Throwable) {
                val errorResponse = DeviceInfoResultModel()
                errorResponse.message = Utility.changeString.somthingWentWrong.toString()
                deviceCallBackService.onGetDeviceInfoFailure(errorResponse)
            }
        })
    }
}
