/*
 * Runs the campaign list request asynchronously and reports the outcome through
 * CampaignServiceCallback. A single instance is created lazily under a lock. Each request builds a
 * CampaignAuthApi from the shared Retrofit object in AuthApiService. A 2xx response passes the
 * parsed body on. A transport failure or a non-2xx status instead produces a new model that
 * carries only a message for the failure callback.
 */
package com.alleto.modules.campaignListModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.campaignListModule.service.model.CampaignDataListRequestModel
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CampaignService {
    companion object {
        private var mAuthService: CampaignService? = null
        private var preference: Preference? = null

        @Synchronized
        fun getInstance(): CampaignService? {
            if (mAuthService == null) {
                mAuthService = CampaignService()
                // Needs the application context to be available on the first call, or
                // getContext()!! throws.
                preference = Preference(AlleToApplication.getContext()!!)
            }
            return mAuthService
        }
    }

    private fun getHttpClient(): CampaignAuthApi {
        // AuthApiService.retrofitObj must be initialised before any request. A new API proxy is
        // created on every call.
        return AuthApiService.retrofitObj!!.create(CampaignAuthApi::class.java)
    }

    fun getCampaignsDataApi(campaignDataListRequestModel: CampaignDataListRequestModel,camapignServiceCallback:CampaignServiceCallback){
        // enqueue returns immediately. On Android, Retrofit delivers these callbacks on the main
        // thread by default, so the chain up to the view runs there.
        getHttpClient().getCampaignsData(campaignDataListRequestModel).enqueue(object : Callback<CampaignsDataListResultModel> {
            override fun onFailure(call: Call<CampaignsDataListResultModel>, t: Throwable) {
                // Network errors, timeouts and body conversion errors arrive here. The Throwable
                // is dropped and a generic message is used instead.
                camapignServiceCallback.onGetCampaignFailure(CampaignsDataListResultModel().also { it.message = Utility.changeString.somthingWentWrong.toString() })
            }

            override fun onResponse(call: Call<CampaignsDataListResultModel>, response: Response<CampaignsDataListResultModel>) {
                // isSuccessful means status 200–299. A successful response whose body is null,
                // such as a 204, makes body()!! throw and no callback is made.
                if (response.isSuccessful) {
                    camapignServiceCallback.onGetCampaignSuccess(response.body()!!)
                } else {
                    //  parsing the error response body
                    //  response.body() is null for error responses
                    val type = object : TypeToken<CampaignsDataListResultModel>() {}.type
                    // A body that is empty or not JSON (e.g. a gateway's HTML page) gets the generic
                    // message.
                    val errorResponse: CampaignsDataListResultModel? =
                        try { Gson().fromJson(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    // For example, a 400 with body {"message":"Invalid version"} forwards "Invalid
                    // version". A JSON body with no message field leaves it null, so the generic
                    // string is used instead.
                    camapignServiceCallback.onGetCampaignFailure(CampaignsDataListResultModel().also { it.message = errorResponse?.message ?: Utility.changeString.somthingWentWrong.toString() })
                }
            }
        })
    }
}
