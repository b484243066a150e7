/*
 * Runs the notification fetch as a lazily created singleton. Each request builds the API from the
 * shared Retrofit object and enqueues the call, so it runs off the caller's thread. An HTTP 2xx
 * hands the body to onGetNotificationSuccess. A non-2xx status or a transport error instead sends
 * onGetNotificationFailure a new model whose message is the localized fetch error.
 */
package com.alleto.modules.notificationModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.notificationModule.service.model.NotificationRequestModel
import com.alleto.modules.notificationModule.service.model.NotificationResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationService {
    companion object{
        private var mAuthService: NotificationService?=null
        private var preference : Preference?=null
        /**
         * Synchronized so that threads racing on the first call create only one instance.
         * AlleToApplication.context must be set by then, or the Preference setup throws.
         */
        @Synchronized
        fun getInstance(): NotificationService? {
            if(mAuthService == null) {
                mAuthService = NotificationService()
                preference = Preference(AlleToApplication.context!!)
            }
            return mAuthService
        }
    }

    /**
     * A new API proxy is made on each request; AuthApiService.retrofitObj must already be set up.
     */
    private fun getHttpClient(): NotificationAuthApi {
        return AuthApiService.retrofitObj!!.create(NotificationAuthApi::class.java)
    }

    fun getNotificationData(notificationRequestModel: NotificationRequestModel , notificationCallBackService: NotificationCallBackService) {
        getHttpClient().getNotificationData(notificationRequestModel).enqueue(object : Callback<NotificationResultModel> {
            override fun onResponse(call: Call<NotificationResultModel>, response: Response<NotificationResultModel>) {
                // isSuccessful covers status codes 200–299; a 2xx with an empty body passes null
                // to the success callback.
                if (response.isSuccessful) {
                    notificationCallBackService.onGetNotificationSuccess(response.body())
                } else {
                    // The server's error body is not read; the user always gets the same generic
                    // message.
                    val notificationResultModel = NotificationResultModel()
                    notificationResultModel.message = "${Utility.changeString.unabletoFeatchNotificationsData}"
                    notificationCallBackService.onGetNotificationFailure(notificationResultModel)
                }
            }
            // Called for network errors or exceptions while handling the call; the Throwable is
            // dropped and the generic message is reported.
            override fun onFailure(call: Call<NotificationResultModel>, t: Throwable) {
                var notificationResultModel = NotificationResultModel()
                notificationResultModel.message = "${Utility.changeString.unabletoFeatchNotificationsData}"
                notificationCallBackService.onGetNotificationFailure(notificationResultModel)
            }
        })
    }
}
