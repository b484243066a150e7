/*
 * Runs the two campaign network calls asynchronously through Retrofit and reports each outcome to
 * the supplied callback. A lazily created singleton is shared, and getInstance also builds the
 * Preference object from the application context. A fetched list is stored in items before the
 * callback gets it. An update failure passes on the server's own message when one can be read,
 * otherwise a generic string.
 */
package com.alleto.modules.userCampaignDetailsModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalRequestModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalResultModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UserCampaignResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.services.model.CampaignRequestModel
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserCampaignDetailsService {
    companion object {

        private var mAuthService: UserCampaignDetailsService? = null
        private var preference: Preference? = null

        /**
         * Synchronized so concurrent first calls cannot create two instances; the application
         * context must be set before the first call, or the !! throws.
         */
        @Synchronized
        fun getInstance(): UserCampaignDetailsService {
            if (mAuthService == null) {
                mAuthService = UserCampaignDetailsService()
                preference = Preference(AlleToApplication.context!!)
            }
            return mAuthService as UserCampaignDetailsService
        }
    }

    /**
     * A getter rather than a stored value: each access asks the shared Retrofit object for a fresh
     * proxy, and throws if that object is still null.
     */
    private val httpClient: UserCampaignDetailsAuthApi
        get() = AuthApiService.retrofitObj!!.create(UserCampaignDetailsAuthApi::class.java)

    /**
     * Holds the latest successful fetch; it is replaced on each success and left as it was on
     * failure.
     */
    var items: List<LinkedTreeMap<*, *>>? = ArrayList()

    fun getCampaignsDataApi (campaignRequestModel: CampaignRequestModel, userCampaignDetailsCallBackService: UserCampaignDetailsCallBackService) {
        httpClient.getUserCampaignData(campaignRequestModel).enqueue(object : Callback<UserCampaignResultModel> {
            override fun onResponse(call: Call<UserCampaignResultModel>, response: Response<UserCampaignResultModel>) {
                if (response.isSuccessful) {
                    // The unchecked cast assumes Gson parsed campaign_data into LinkedTreeMap
                    // objects, as it does for JSON objects bound to an untyped field.
                    items = response.body()!!.campaign_data as List<LinkedTreeMap<*, *>>
                    userCampaignDetailsCallBackService.onGetUserCampaignDetailsSuccess(items!!)
                }
                else{
                    // A non-2xx response gets a new model carrying only the fixed fetch-failure
                    // message; the server body is not read.
                    var userCampaignResultModel= UserCampaignResultModel()
                    userCampaignResultModel.message=Utility.changeString.unabletoFeatchUserCampaignData.toString()
                    userCampaignDetailsCallBackService.onGetUserCampaignDetailsFailure(userCampaignResultModel)
                }
            }
            // Network and conversion failures report the same message, so the callback cannot tell
            // them apart from HTTP errors.
            override fun onFailure(call: Call<UserCampaignResultModel>, t: Throwable) {
                var userCampaignResultModel= UserCampaignResultModel()
                userCampaignResultModel.message=Utility.changeString.unabletoFeatchUserCampaignData.toString()
                userCampaignDetailsCallBackService.onGetUserCampaignDetailsFailure(userCampaignResultModel)
            }
        })
    }

    fun updateUserGoal (updateUserGoalRequestModel: UpdateUserGoalRequestModel, userCampaignDetailsCallBackService: UserCampaignDetailsCallBackService) {
        httpClient.updateUserCampaign(updateUserGoalRequestModel).enqueue(object : Callback<UpdateUserGoalResultModel> {
            override fun onResponse(call: Call<UpdateUserGoalResultModel>, response: Response<UpdateUserGoalResultModel>) {
                if (response.isSuccessful) {
                    userCampaignDetailsCallBackService.onGetUpdateUserGoalSuccess(response.body()!!)
                }
                else{
                    // The server's error message comes in the error body
                    val typeError = object : TypeToken<UpdateUserGoalResultModel>() {}.type
                    // An empty or non-JSON body (e.g. a gateway's HTML page) gets the generic
                    // message.
                    val updateUserGoalResultModel= try { Gson().fromJson<UpdateUserGoalResultModel>(response.errorBody()!!.charStream(), typeError) } catch (e: Exception) { null }
                    // A new model is built so that only the message reaches the callback, whatever
                    // else the error body held.
                    val updateUserGoalResultModelLocal= UpdateUserGoalResultModel()
                    // If the error body parsed and has a message, that text is passed on; a null
                    // model or a null message falls back to the generic string.
                    updateUserGoalResultModelLocal.message=updateUserGoalResultModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    userCampaignDetailsCallBackService.onGetUpdateUserGoalUnSuccess(updateUserGoalResultModelLocal)
                }
            }
            // Transport failures use the generic message alone.
            override fun onFailure(call: Call<UpdateUserGoalResultModel>, t: Throwable) {
                val updateUserGoalResultModel= UpdateUserGoalResultModel()
                updateUserGoalResultModel.message=Utility.changeString.somthingWentWrong.toString()
                userCampaignDetailsCallBackService.onGetUpdateUserGoalUnSuccess(updateUserGoalResultModel)            }
        })
    }
}
