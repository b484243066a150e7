/*
 * The notification module contract, joining the app-module and custom-tab protocols with a setter
 * for the campaign data that preparing the module needs.
 */
package com.alleto.modules.notificationModule.notificationModuleProtocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

interface NotificationModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    fun setCampaignData(event_id:Int, isActiveCamp: Boolean)
}
