/*
 * Declares the contract a scrapbook module exposes to the app: module and custom-tab behaviour,
 * plus event, campaign and creation-screen setters.
 */
package com.alleto.modules.scrapBookModule.ScrapBookModuleProtocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

interface ScrapBookModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    fun setEventId(eventId: Int)
    fun setActiveCampaign(isActive: Boolean)
    fun sendToCreateScrapBookModule()

}
