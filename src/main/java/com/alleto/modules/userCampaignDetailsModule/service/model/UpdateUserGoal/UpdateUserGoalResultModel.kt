package com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal

/**
 * Goal update response: the server's message, shown to the user on success and failure.
 */
class UpdateUserGoalResultModel {
    var message: String? = null
}
