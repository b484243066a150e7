/*
 * Declares the one callback a notification view offers: showing alerts.
 */
package com.alleto.modules.notificationModule.view

interface NotificationModuleView {
    fun	showAlert(_msg: String)
}
