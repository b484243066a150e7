/*
 * Wraps the device endpoints in asynchronous Retrofit calls and turns each result into a callback:
 * the list call reports to a ShareDeviceServiceCallBack, while disconnect and integrate report to
 * a DeviceCallBackService. Every method builds an API proxy from the shared Retrofit object,
 * enqueues the call and returns at once, so results arrive later through Retrofit's callback.
 * Non-2xx responses and transport failures mostly become a new result model carrying
 * Utility.changeString.somthingWentWrong text. A single shared instance comes from the companion's
 * instance getter.
 */
package com.alleto.modules.deviceModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.deviceModule.service.model.DeviceInfoResultModel
import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.deviceInfo.GetAllDeviceList
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceResultModel
import com.alleto.services.SharedService.ShareDeviceServiceCallBack
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceService {

    /**
     * A new proxy is created on every call; AuthApiService.getRetrofitObj() must return non-null,
     * or !! throws.
     */
    private fun getHttpClient(): DeviceAuthApi {
        return AuthApiService.getRetrofitObj()!!.create(DeviceAuthApi::class.java)
    }

    fun getDeviceInfo(getDeviceRequestModel: GetDeviceRequestModel, deviceCallBackService: ShareDeviceServiceCallBack) {
        val auth: Call<GetAllDeviceList> = getHttpClient().getDeviceInfo(getDeviceRequestModel)
        // enqueue does not block, so this method returns before any callback runs.
        auth.enqueue(object : Callback<GetAllDeviceList> {
            override fun onResponse(call: Call<GetAllDeviceList>, response: Response<GetAllDeviceList>) {
                // isSuccessful means an HTTP status from 200 to 299. Such a response must carry a
                // body, because body() is otherwise null and the !! throws inside the callback.
                if (response.isSuccessful) {
                    // Only the devices field is forwarded, not the GetAllDeviceList wrapper.
                    deviceCallBackService.onGetDeviceInfoSuccess(response.body()!!.devices)
                } else {
                    // The server's error body is ignored; any non-2xx status, for example 404 or
                    // 500, yields the same generic model.
                    val deviceInfoResultModel = DeviceInfoResultModel()
                    deviceInfoResultModel.message = Utility.changeString.somthingWentWrong.toString()
                    deviceCallBackService.onGetDeviceInfoFailure(deviceInfoResultModel)
                }
            }

            override fun onFailure(call: Call<GetAllDeviceList>, t: Throwable) {
                // Network errors, timeouts and response conversion errors arrive here. The
                // Throwable is dropped, so the caller cannot tell them apart from a non-2xx
                // status.
                val deviceInfoResultModel = DeviceInfoResultModel()
                deviceInfoResultModel.message = Utility.changeString.somthingWentWrong.toString()
                deviceCallBackService.onGetDeviceInfoFailure(deviceInfoResultModel)
            }
        })
    }

    // disconnect device
    fun disconnectDevice(
        disconnectDeviceRequestModel: DisconnectDeviceRequestModel,
        deviceCallBackService: DeviceCallBackService
    ) {
        val auth: Call<DisconnectDeviceResultModel> = getHttpClient().disconnectDevice(disconnectDeviceRequestModel)
        // The disconnect flow mirrors the list call: one enqueued request with a success branch
        // and two failure paths that share a generic message.
        auth.enqueue(object : Callback<DisconnectDeviceResultModel> {
            override fun onResponse(
                call: Call<DisconnectDeviceResultModel>,
                response: Response<DisconnectDeviceResultModel>
            ) {
                if (response.isSuccessful) {
                    // The body is forwarded as is and may be null; DevicePresenter dereferences
                    // both it and its message.
                    deviceCallBackService.onDeviceDisconnectSuccess(response.body())
                } else {
                    // The error body is ignored here too, and a new model with the generic message
                    // is sent instead.
                    val deviceInfoResultModel = DisconnectDeviceResultModel()
                    deviceInfoResultModel.message = Utility.changeString.somthingWentWrong.toString()
                    deviceCallBackService.onDeviceDisconnectFailure(deviceInfoResultModel)
                }
            }

            override fun onFailure(call: Call<DisconnectDeviceResultModel>, t: Throwable) {
                val deviceInfoResultModel = DisconnectDeviceResultModel()
                // Transport failures reach the caller the same way as a non-2xx status.
                deviceInfoResultModel.message = Utility.changeString.somthingWentWrong.toString()
                deviceCallBackService.onDeviceDisconnectFailure(deviceInfoResultModel)
            }

        })
    }

    // Integrate device
    fun integratetDevice(
        getDeviceRequestModel: GetDeviceRequestModel,
        deviceCallBackService: DeviceCallBackService
    ) {
        val auth: Call<DisconnectDeviceResultModel> = getHttpClient().IntegrateDevice(getDeviceRequestModel)

        // Success hands the body to onDeviceIntegrateSuccess; a non-2xx status ends in
        // onDeviceIntegrateUnSuccess.
        auth.enqueue(object : Callback<DisconnectDeviceResultModel> {
            override fun onResponse(
                call: Call<DisconnectDeviceResultModel>,
                response: Response<DisconnectDeviceResultModel>
            ) {
                if (response.isSuccessful) {
                    // The body may be null and is passed on unchanged.
                    deviceCallBackService.onDeviceIntegrateSuccess(response.body())
                } else {
                    // An empty or non-JSON error body (such as a gateway's HTML page) parses to
                    // null, and the callback still runs.
                    val errorModelType = object : TypeToken<DisconnectDeviceResultModel>() {}.type
                    // The catch turns any exception, including a missing error body hit by !!,
                    // into null, so it never escapes the Retrofit callback.
                    val errorModel = try {
                        Gson().fromJson<DisconnectDeviceResultModel>(
                            response.errorBody()!!.charStream(),
                            errorModelType
                        )
                    } catch (e: Exception) { null }
                    // Runs whether or not the error body parsed, and passes no data to the caller.
                    deviceCallBackService.onDeviceIntegrateUnSuccess()
                }
            }

            override fun onFailure(call: Call<DisconnectDeviceResultModel>, t: Throwable) {
                val deviceInfoResultModel = DisconnectDeviceResultModel()
                deviceInfoResultModel.message = Utility.changeString.somthingWentWrong.toString()
                deviceCallBackService.onDeviceDisconnectFailure(deviceInfoResultModel)
            }

        })
    }


    companion object {
        /**
         * This instance is created lazily on first access and then kept for the life of the
         * process.
         */
        private var mAuthService: DeviceService? = null
        private var preference: Preference? = null
        /**
         * The getter is synchronized, so two threads that call it together cannot both create an
         * instance.
         */
        @get:Synchronized
        val instance: DeviceService
            get() {
                if (mAuthService == null) {
                    mAuthService = DeviceService()
                    // The application context must be non-null on first access, or !! throws.
                    preference = Preference(AlleToApplication.getContext()!!)
                }
                // Safe to force here, because the branch above assigns mAuthService whenever it
                // was null.
                return mAuthService!!
            }
    }
}
