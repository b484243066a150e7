/*
 * Routes a selected campaign by passing it and its activity unchanged to the module's
 * navigateToSelectedCampaign. This keeps navigation decisions out of the presenter.
 */
package com.alleto.modules.campaignListModule.router

import android.app.Activity

import com.alleto.modules.campaignListModule.campaignListModuleProtocol.CampaignListModuleProtocol
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

class CampaignsListRouter(var module: CampaignListModuleProtocol) : CampaignsListModuleRouting {
    override fun showActiveCamp(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns, activity: Activity) {
        module.navigateToSelectedCampaign(data, activity)
    }
}
