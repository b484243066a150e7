/*
 * Forwards campaign-list and goal-update requests to the shared UserCampaignDetailsService and
 * registers itself as the callback for each. It then relays each service success or failure to the
 * presenter. The presenter field must be assigned before any response arrives, because every
 * callback dereferences it with !!.
 */
package com.alleto.modules.userCampaignDetailsModule.interactor

import com.alleto.modules.userCampaignDetailsModule.service.UserCampaignDetailsCallBackService
import com.alleto.modules.userCampaignDetailsModule.service.UserCampaignDetailsService
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalRequestModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalResultModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UserCampaignResultModel
import com.alleto.services.model.CampaignRequestModel
import com.google.gson.internal.LinkedTreeMap

class UserCampaignDetailsInteractor: UserCampaignDetailsModuleUseCase,UserCampaignDetailsCallBackService {

    /**
     * Assigned by whatever builds the module; if it is still null when a response arrives, the
     * callback throws NullPointerException.
     */
    var presenter : UserCampaignDetailsModuleInteractorOutProtocol? = null

    override fun getHomeList(campaignRequestModel: CampaignRequestModel) {
        // Passes this as the callback, so the result comes back through
        // onGetUserCampaignDetailsSuccess or onGetUserCampaignDetailsFailure; a null service
        // instance throws here.
        UserCampaignDetailsService.getInstance()!!.getCampaignsDataApi(campaignRequestModel,this)
    }

    override fun updateUserGoal(updateUserGoalRequestModel: UpdateUserGoalRequestModel) {
        // The outcome returns through onGetUpdateUserGoalSuccess or onGetUpdateUserGoalUnSuccess.
        UserCampaignDetailsService.getInstance()!!.updateUserGoal(updateUserGoalRequestModel,this)
    }

    /**
     * The campaign entries stay untyped Gson maps the whole way to the view.
     */
    override fun onGetUserCampaignDetailsSuccess(campaignData: List<LinkedTreeMap<*, *>>) {
        presenter!!.didFinishSuccessfulGetHomeList(campaignData)
    }

    override fun onGetUserCampaignDetailsFailure(userCampaignResultModel: UserCampaignResultModel) {
        presenter!!.didFinishUnSuccessfulGetHomeList(userCampaignResultModel)
    }

    override fun onGetUpdateUserGoalSuccess(updateUserGoalResultModel: UpdateUserGoalResultModel) {
        presenter!!.didFinishSuccessfulUpdateGoal(updateUserGoalResultModel)
    }

    override fun onGetUpdateUserGoalUnSuccess(updateUserGoalResultModel: UpdateUserGoalResultModel) {
        presenter!!.didFinishUnSuccessfulUpdateGoal(updateUserGoalResultModel)
    }
}
