/*
 * CampaignService reports each request's outcome through one of these methods. A failure model
 * carries only a message.
 */
package com.alleto.modules.campaignListModule.service

import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

interface CampaignServiceCallback {
    fun onGetCampaignSuccess(campaignsDataListResultModel: CampaignsDataListResultModel)
    fun onGetCampaignFailure(campaignsDataListResultModel: CampaignsDataListResultModel)
}
