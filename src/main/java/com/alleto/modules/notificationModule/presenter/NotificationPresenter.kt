/*
 * Sits between the view and the interactor. Each load shows a progress overlay in the view's theme
 * and asks the interactor for the event's notifications. When either result callback arrives, it
 * hides the overlay. It then hands the list to the view or shows the failure message as an alert.
 * view.theme must be non-null whenever a load starts, or showProgress throws.
 */
package com.alleto.modules.notificationModule.presenter

import com.alleto.modules.notificationModule.interactor.NotificationInteractor
import com.alleto.modules.notificationModule.interactor.NotificationModuleInteractorOutProtocol
import com.alleto.modules.notificationModule.service.model.NotificationResultModel
import com.alleto.modules.notificationModule.view.NotificationView
import com.alleto.utilities.ProgressBarView

class NotificationPresenter(view: NotificationView, interactor: NotificationInteractor , eventId: Int) : NotificationModulePresentation,
    NotificationModuleInteractorOutProtocol {
    var view: NotificationView = view
    var interactor: NotificationInteractor = interactor
    var eventId: Int = eventId
    override fun getNotificationsForView() {
        showProgress()
        interactor.getNotificationsList(eventId)
    }
    override fun didPullToRefreshGesture() {
        showProgress()
        getNotificationsForView()
    }
    override fun didFinishSuccessfulGetNotificationsData(notificationResultModel: NotificationResultModel?) {
        hideProgress()
        // The model may be null if a successful response had no body; the view gets it as is.
        view.updateUserNotificationsList(notificationResultModel)
    }
    override fun didFinishUnSuccessfulNotificationsData(notificationResultModel: NotificationResultModel) {
        hideProgress()
        // message is unwrapped with !!; NotificationService sets it on both of its failure paths.
        view.showAlert(notificationResultModel.message!!)
    }
    fun showProgress() {
        ProgressBarView.getInstance()!!.showProgress(view.theme!!)
    }
    fun hideProgress() {
        ProgressBarView.getInstance()!!.dismissProgress()
    }
}
