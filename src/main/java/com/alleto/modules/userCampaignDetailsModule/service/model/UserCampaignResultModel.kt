/*
 * Nullable holder that pairs untyped campaign data with a message string.
 */
package com.alleto.modules.userCampaignDetailsModule.service.model

class UserCampaignResultModel {
    var campaign_data:Any? = null
    var message: String? = null
}
