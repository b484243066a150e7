/*
 * Callback contract the service uses to report results: one success and failure pair for fetching
 * campaign details, one for updating goals.
 */
package com.alleto.modules.userCampaignDetailsModule.service

import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalResultModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UserCampaignResultModel
import com.google.gson.internal.LinkedTreeMap

interface UserCampaignDetailsCallBackService {
     /**
      * Receives raw Gson maps rather than typed models, so callers read fields by key.
      */
     fun onGetUserCampaignDetailsSuccess(campaignData: List<LinkedTreeMap<*, *>>)
     fun onGetUserCampaignDetailsFailure(userCampaignResultModel: UserCampaignResultModel)
     fun onGetUpdateUserGoalSuccess(updateUserGoalResultModel: UpdateUserGoalResultModel)
     fun onGetUpdateUserGoalUnSuccess(updateUserGoalResultModel: UpdateUserGoalResultModel)

}
