/*
 * Retrofit endpoint that POSTs the request model as the body and returns a Call of the parsed
 * result model. The path is resolved against the base URL of the Retrofit instance that creates
 * it.
 */
package com.alleto.modules.campaignListModule.service

import com.alleto.modules.campaignListModule.service.model.CampaignDataListRequestModel
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CampaignAuthApi {
    @POST("portal_dev/v4/api/get_campaigns_data.php")
    fun getCampaignsData(@Body campaignDataListRequestModel: CampaignDataListRequestModel): Call<CampaignsDataListResultModel>
}
