/*
 * Leaderboard requests the presenter sends to the interactor. Both return nothing, and results
 * come back through the presenter callbacks.
 */
package com.alleto.modules.leaderBoardModule.interactor

import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardRequestModel

interface LeaderBoardModuleUserCase {

    fun getLeaderBoardList(leaderBoardRequestModel: LeaderBoardRequestModel)
    fun getLeaderBoardData(leaderBoardRequestModel: LeaderBoardRequestModel)
}
