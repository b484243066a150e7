/*
 * Receives NotificationService results: success gets the response body, which can be null, and
 * failure gets a locally built model with a display message.
 */
package com.alleto.modules.notificationModule.service

import com.alleto.modules.notificationModule.service.model.NotificationResultModel

interface NotificationCallBackService {
    fun onGetNotificationSuccess(notificationResultModel: NotificationResultModel?)
    fun onGetNotificationFailure(notificationResultModel: NotificationResultModel)
}
