/*
 * Tab contract for a module that forwards selection to another app module, which the setter
 * supplies.
 */
package com.alleto.modules.trendingModel.trendingCampaignsProtocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

interface TrendingCampaignsProtocol : AppModuleProtocol, CustomTabProtocol {
    fun setTrendingCampaignsAppModule(appModule : AppModuleProtocol)
}
