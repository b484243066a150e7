/*
 * Lets the interactor report back to the presenter. The success model can be null, since it is the
 * raw response body; the failure model is never null.
 */
package com.alleto.modules.notificationModule.interactor

import com.alleto.modules.notificationModule.service.model.NotificationResultModel

interface NotificationModuleInteractorOutProtocol {
    fun didFinishSuccessfulGetNotificationsData(notificationResultModel: NotificationResultModel?)
    fun didFinishUnSuccessfulNotificationsData(notificationResultModel: NotificationResultModel)
}
