/*
 * Requests the view can make of the presenter: the first load and a pull-to-refresh reload.
 */
package com.alleto.modules.notificationModule.presenter

interface NotificationModulePresentation {
    fun getNotificationsForView()
    fun didPullToRefreshGesture()
}
