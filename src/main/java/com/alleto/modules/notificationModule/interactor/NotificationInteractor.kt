/*
 * Links the presenter to the network service. It sends an event id to the NotificationService
 * singleton with itself as the callback, then passes each result on to the presenter. presenter
 * must be assigned before a result arrives, because both callbacks unwrap it with !!.
 */
package com.alleto.modules.notificationModule.interactor

import com.alleto.modules.notificationModule.service.NotificationCallBackService
import com.alleto.modules.notificationModule.service.NotificationService
import com.alleto.modules.notificationModule.service.model.NotificationRequestModel
import com.alleto.modules.notificationModule.service.model.NotificationResultModel

class NotificationInteractor: NotificationModuleUserCase , NotificationCallBackService {

    var presenter: NotificationModuleInteractorOutProtocol?=null
    override fun getNotificationsList(eventId: Int) {
        // The call returns at once; the result comes later through one of the two callbacks below.
        NotificationService.getInstance()!!.getNotificationData(NotificationRequestModel(eventId), this)
    }
    override fun onGetNotificationSuccess(notificationResultModel: NotificationResultModel?) {
        presenter!!.didFinishSuccessfulGetNotificationsData(notificationResultModel)
    }
    override fun onGetNotificationFailure(notificationResultModel: NotificationResultModel) {
        presenter!!.didFinishUnSuccessfulNotificationsData(notificationResultModel)
    }


}
