/*
 * Carries the interactor's result for a campaign list fetch back to its caller. On failure, the
 * model holds the message that CampaignService set.
 */
package com.alleto.modules.campaignListModule.interactor

import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

interface CampaignsListModuleInteractorOutProtocol {
    fun didFinishSuccessfulGetCampaignsList(result: CampaignsDataListResultModel)
    fun didFinishUnSuccessfulGetCampaignsList(campaignsDataListResultModel: CampaignsDataListResultModel)
}
