/*
 * Retrofit interface for two POST endpoints: one fetches campaign details for a
 * CampaignRequestModel body, the other sends updated user goals; each returns a Call the caller
 * must enqueue or execute.
 */
package com.alleto.modules.userCampaignDetailsModule.service

import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalRequestModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalResultModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UserCampaignResultModel
import com.alleto.services.model.CampaignRequestModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface UserCampaignDetailsAuthApi {
    /**
     * The path is relative and is resolved against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @POST("portal_dev/v4/api/get_campaign_detail.php")
    fun getUserCampaignData(@Body campaignRequestModel: CampaignRequestModel): Call<UserCampaignResultModel>

    @POST("portal_dev/v4/api/update_user_goals.php")
    fun updateUserCampaign(@Body updateUserGoalRequestModel: UpdateUserGoalRequestModel): Call<UpdateUserGoalResultModel>
}
