/*
 * Actions the view can ask of the leaderboard presenter.
 */
package com.alleto.modules.leaderBoardModule.presenter

interface LeaderBoardModulePresentation {

    fun getLeaderBoardForView(type: String)
    fun didPullToRefreshGesture()
    fun getLeaderBoardData(type: String)
}
