/*
 * Callbacks the interactor uses to report leaderboard results. Each request path has a success and
 * a failure method, and failures still carry a LeaderBoardResultModel.
 */
package com.alleto.modules.leaderBoardModule.interactor

import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel

interface LeaderBoardModuleInteractorOutProtocol {

    fun didFinishSuccessfulGetLeaderBoardData(leaderBoardResultModel: LeaderBoardResultModel)
    fun didFinishUnSuccessfulLeaderBoardData(leaderBoardResultModel: LeaderBoardResultModel)

    fun didFinishSuccessfulGetLeaderBoardListData(leaderBoardResultModel: LeaderBoardResultModel)
    fun didFinishUnSuccessfulLeaderBoardListData(leaderBoardResultModel: LeaderBoardResultModel)
}
