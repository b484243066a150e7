/*
 * Declares a Retrofit endpoint that POSTs a leaderboard request as the body; the path is resolved
 * against the creating Retrofit instance's base URL, and the returned Call does nothing until
 * executed or enqueued.
 */
package com.alleto.modules.leaderBoardModule.service

import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardRequestModel
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LeaderBoardAuthApi {

    @POST("api/mobile/v2/s/event/leaderboard")
    fun getLeaderBoardData(@Body leaderBoardRequestModel: LeaderBoardRequestModel?): Call<LeaderBoardResultModel?>

}
