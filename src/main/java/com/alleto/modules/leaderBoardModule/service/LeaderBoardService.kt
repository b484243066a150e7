/*
 * Sends leaderboard requests through a Retrofit API and delivers each outcome asynchronously to
 * one of two callback interfaces. Both fetch methods enqueue the same call and pass a 2xx body
 * straight through. They differ only in how a non-2xx response becomes a failure. The first always
 * reports a fixed message, while the second tries to take the message from the parsed error body.
 * A transport or conversion failure in either method yields a new result model whose only set
 * field is that fixed message.
 */
package com.alleto.modules.leaderBoardModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardRequestModel
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaderBoardService {

    companion object {
        private var mAuthService: LeaderBoardService? = null
        private var preference: Preference? = null

        /**
         * Synchronized so that concurrent first calls create only one shared instance; the first
         * call throws if AlleToApplication.getContext() returns null.
         */
        @Synchronized
        fun getInstance(): LeaderBoardService? {
            if (mAuthService == null) {
                mAuthService = LeaderBoardService()
                preference = Preference(AlleToApplication.getContext()!!)
            }
            return mAuthService
        }
    }

    /**
     * Custom getter: each access asks AuthApiService for its current Retrofit object and creates a
     * fresh API proxy, and it throws if that object is null.
     */
    private val httpClient: LeaderBoardAuthApi
        get() = AuthApiService.getRetrofitObj()!!.create(LeaderBoardAuthApi::class.java)

    fun getLeaderBoardApiData(leaderBoardRequestModel: LeaderBoardRequestModel, leaderBoardTabCallBackService: LeaderBoardCallBackService) {

        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread by default.
        httpClient.getLeaderBoardData(leaderBoardRequestModel).enqueue(object : Callback<LeaderBoardResultModel?> {

            // Reached on I/O errors or when the response cannot be converted; the Throwable is
            // dropped, so the caller sees only the fixed message.
            override fun onFailure(call: Call<LeaderBoardResultModel?>, t: Throwable) {
                val leaderBoardResultModel =
                    LeaderBoardResultModel().apply {
                        message = Utility.changeString.unabletoFeatchLeaderboardsData.toString()

                    }

                leaderBoardTabCallBackService.onGetLeaderBoardFailure(leaderBoardResultModel)
            }

            override fun onResponse(call: Call<LeaderBoardResultModel?>, response: Response<LeaderBoardResultModel?>) {
                // isSuccessful is true only for HTTP 200-299; any other code, such as 401 or 500,
                // goes to the failure callback with the fixed message.
                if (response.isSuccessful) {
                    leaderBoardTabCallBackService.onGetLeaderBoardSuccess(response.body()!!)
                }  else {
                    val leaderBoardResultModel =
                        LeaderBoardResultModel().apply {
                            message = Utility.changeString.unabletoFeatchLeaderboardsData.toString()

                        }
                    leaderBoardTabCallBackService.onGetLeaderBoardFailure(leaderBoardResultModel)
                }
            }
        })
    }

    /**
     * Makes the same request as getLeaderBoardApiData but reports to a LeaderBoardDataCallBack;
     * only the non-2xx branch differs.
     */
    fun getLeaderBoardData(leaderBoardRequestModel: LeaderBoardRequestModel, leaderBoardTabCallBackService: LeaderBoardDataCallBack) {

        httpClient.getLeaderBoardData(leaderBoardRequestModel).enqueue(object : Callback<LeaderBoardResultModel?> {

            override fun onFailure(call: Call<LeaderBoardResultModel?>, t: Throwable) {
                val leaderBoardResultModel =
                    LeaderBoardResultModel().apply {
                        message = Utility.changeString.unabletoFeatchLeaderboardsData.toString()

                    }

                leaderBoardTabCallBackService.onGetLeaderBoardFailure(leaderBoardResultModel)
            }

            override fun onResponse(call: Call<LeaderBoardResultModel?>, response: Response<LeaderBoardResultModel?>) {
                if (response.isSuccessful) {
                    leaderBoardTabCallBackService.onGetLeaderBoardSuccess(response.body()!!)
                }  else {

                    // An error body can be read only once, because reading it consumes its stream.
                    // An empty or non-JSON body (e.g. a gateway's HTML page) gets the fixed message.
                    val type = object : TypeToken<LeaderBoardResultModel>() {}.type
                    // Any exception here, including a null error body, is turned into null instead
                    // of escaping the callback.
                    val errorResponse: LeaderBoardResultModel? = try { Gson().fromJson(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val leaderBoardResultModel =
                        LeaderBoardResultModel().apply {
                            // Example: an error body {"message":"Event not found"} passes that
                            // text on, while {} or a body with no message falls back to the fixed
                            // string; status and the other parsed fields are discarded.
                            message = errorResponse?.message ?: Utility.changeString.unabletoFeatchLeaderboardsData.toString()

                        }
                    leaderBoardTabCallBackService.onGetLeaderBoardFailure(leaderBoardResultModel)
                }
            }
        })
    }
}
