/*
 * The presenter uses this contract to leave the list for a chosen campaign. CampaignsListRouter
 * implements it.
 */
package com.alleto.modules.campaignListModule.router

import android.app.Activity

import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

interface CampaignsListModuleRouting {
    fun showActiveCamp(data:  CampaignsDataListResultModel.CampaignsData.UserCampaigns, activity: Activity)
}
