/*
 * Callback that getLeaderBoardApiData reports to: success gets the response body, and failure gets
 * a model holding only a fixed message.
 */
package com.alleto.modules.leaderBoardModule.service

import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel

interface LeaderBoardCallBackService {
    fun onGetLeaderBoardSuccess(leaderBoardResultModel: LeaderBoardResultModel)
    fun onGetLeaderBoardFailure(leaderBoardResultModel: LeaderBoardResultModel)
}
