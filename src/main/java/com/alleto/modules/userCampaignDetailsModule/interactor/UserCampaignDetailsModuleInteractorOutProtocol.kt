/*
 * Callbacks the interactor uses to report outcomes back to the presenter: one success and one
 * failure method for loading the campaign list, and the same pair for updating a goal.
 */
package com.alleto.modules.userCampaignDetailsModule.interactor

import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalResultModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UserCampaignResultModel
import com.google.gson.internal.LinkedTreeMap

interface UserCampaignDetailsModuleInteractorOutProtocol {

    /**
     * Entries arrive as raw Gson maps, not model objects.
     */
    fun didFinishSuccessfulGetHomeList(campaignData : List<LinkedTreeMap<*, *>>)

    fun didFinishUnSuccessfulGetHomeList(userCampaignResultModel : UserCampaignResultModel)

    fun didFinishSuccessfulUpdateGoal(updateUserGoalResultModel : UpdateUserGoalResultModel)

    fun didFinishUnSuccessfulUpdateGoal(updateUserGoalResultModel : UpdateUserGoalResultModel)

}
