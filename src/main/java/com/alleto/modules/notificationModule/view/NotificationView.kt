/*
 * Keeps one shared holder that links the notification fragment to its presenter and stores the
 * theme and campaign data the fragment reads. The fragment registers itself here, results reach it
 * through updateUserNotificationsList, and alerts appear as toasts on the current activity.
 */
package com.alleto.modules.notificationModule.view

import com.alleto.application.AlleToApplication
import com.alleto.modules.notificationModule.presenter.NotificationPresenter
import com.alleto.modules.notificationModule.service.model.NotificationResultModel
import com.alleto.utilities.Utility

class NotificationView : NotificationModuleView {

    var fragment: NotificationFragment? = null
    var presenter: NotificationPresenter? = null
    var theme: Int? = null
    var eventId: Int? = null
    var isActiveCamp: Boolean? = null



    companion object {
        private var mNotificationView: NotificationView? = null

        /**
         * Synchronized, so concurrent first calls create only one instance. Later calls return
         * that object until release clears it.
         */
        @Synchronized
        fun getInstance(): NotificationView {

            if (mNotificationView == null) {
                mNotificationView = NotificationView()
            }
            return mNotificationView!!
        }
    }

    override fun showAlert(_msg: String) {
        try {
            // Any exception, including a missing application or current activity, is caught and
            // printed, so a failed toast does not propagate.
            Utility.showToast(AlleToApplication.getInstance()!!.currentActivity!!, _msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTheme(theme: Int) {
        this.theme = theme
    }

    fun setCampaignData(event_id: Int, activeCamp: Boolean) {
        this.eventId = event_id
        this.isActiveCamp = activeCamp
    }

    fun release() {
        // After this, getInstance builds a fresh holder whose theme, presenter and campaign data
        // are all null, so they must be set again.
        mNotificationView = null
    }

    fun updateUserNotificationsList(notificationResultModel: NotificationResultModel?) {
        // Does nothing when no fragment is registered, for example after onDestroy.
        fragment?.getNotificationData(notificationResultModel)
    }
}
