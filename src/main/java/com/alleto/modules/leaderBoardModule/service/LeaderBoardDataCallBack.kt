/*
 * Callback that getLeaderBoardData reports to; its failures carry the server's error message when
 * it can be parsed, else a fixed one.
 */
package com.alleto.modules.leaderBoardModule.service

import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel

interface LeaderBoardDataCallBack {
    fun onGetLeaderBoardSuccess(leaderBoardResultModel: LeaderBoardResultModel)
    fun onGetLeaderBoardFailure(leaderBoardResultModel: LeaderBoardResultModel)
}
