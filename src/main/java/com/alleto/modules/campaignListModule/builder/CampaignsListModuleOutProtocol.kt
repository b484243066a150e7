/*
 * Callback through which the campaign list module hands the chosen campaign and the current
 * activity to its owner.
 */
package com.alleto.modules.campaignListModule.builder

import android.app.Activity

import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

interface CampaignsListModuleOutProtocol {

    fun navigateToSelectedCampaign(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns, activity: Activity)
}
