/*
 * Declares the contract the campaign list router calls to leave the list for a chosen campaign. It
 * also folds in the app module and custom tab contracts.
 */
package com.alleto.modules.campaignListModule.campaignListModuleProtocol

import android.app.Activity

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

interface CampaignListModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    /**
     * Receives the campaign row the user picked and the activity that navigation starts from.
     */
    fun navigateToSelectedCampaign(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns, activity: Activity)
}
