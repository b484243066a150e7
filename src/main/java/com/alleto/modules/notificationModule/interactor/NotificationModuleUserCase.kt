/*
 * The presenter calls this to start loading the notifications for one event.
 */
package com.alleto.modules.notificationModule.interactor

interface NotificationModuleUserCase {
    fun getNotificationsList(eventId:Int)
}
