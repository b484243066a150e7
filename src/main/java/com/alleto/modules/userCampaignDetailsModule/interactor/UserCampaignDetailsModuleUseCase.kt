/*
 * Requests the presenter sends to the interactor; neither returns a value, and results arrive
 * later through the out protocol.
 */
package com.alleto.modules.userCampaignDetailsModule.interactor

import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalRequestModel
import com.alleto.services.model.CampaignRequestModel

interface UserCampaignDetailsModuleUseCase {

    fun getHomeList(campaignRequestModel : CampaignRequestModel)

    fun updateUserGoal(updateUserGoalRequestModel : UpdateUserGoalRequestModel)

}
