/*
 * Retrofit contract for the notification list: it POSTs the request model as the body to a path
 * relative to the Retrofit base URL and returns a Call for the result model.
 */
package com.alleto.modules.notificationModule.service

import com.alleto.modules.notificationModule.service.model.NotificationRequestModel
import com.alleto.modules.notificationModule.service.model.NotificationResultModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationAuthApi {
    @POST("api/mobile/v2/s/notif/all")
    fun getNotificationData(@Body notificationRequestModel: NotificationRequestModel): Call<NotificationResultModel>
}
