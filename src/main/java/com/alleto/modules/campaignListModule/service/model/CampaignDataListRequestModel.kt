package com.alleto.modules.campaignListModule.service.model

/**
 * Body of the campaigns list request: the app's version name as a number.
 */
class CampaignDataListRequestModel(
    var app_version: Double?
)
