/*
 * Contract for the device module: it extends the common module and custom tab contracts, takes
 * campaign data and reports whether Google Fit is integrated.
 */
package com.alleto.modules.deviceModule.DevicesModuleProtocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

interface DevicesModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    fun setCampaignData(_event_id :Int,_isActiveCampaign:Boolean,startDate: String,endData :String)
    fun isGoogleFitIntegrated():Boolean
}
