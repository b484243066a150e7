/*
 * Drives the leaderboard screen. Each load shows a progress indicator, remembers the requested
 * type, and asks the interactor for data built from the fixed eventId and that type. Interactor
 * callbacks hide the progress indicator and either hand the result to the view or show the same
 * failure alert for both request paths. Pull-to-refresh reuses the remembered type.
 */
package com.alleto.modules.leaderBoardModule.presenter

import com.alleto.modules.leaderBoardModule.interactor.LeaderBoardInteractor
import com.alleto.modules.leaderBoardModule.interactor.LeaderBoardModuleInteractorOutProtocol
import com.alleto.modules.leaderBoardModule.router.LeaderBoardRouter
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardRequestModel
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel
import com.alleto.modules.leaderBoardModule.view.LeaderBoardView
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

class LeaderBoardPresenter(var view: LeaderBoardView, var interactor: LeaderBoardInteractor, var router: LeaderBoardRouter, var eventId: Int): LeaderBoardModulePresentation, LeaderBoardModuleInteractorOutProtocol {

    /**
     * Last requested type. It stays null until a load runs, so a pull-to-refresh before that
     * throws.
     */
    var type: String? = null

    override fun getLeaderBoardForView(type: String) {
        showProgress()
        this.type = type
        interactor.getLeaderBoardList(LeaderBoardRequestModel(eventId, type))
    }

    override fun didPullToRefreshGesture() {
        // Always reloads through getLeaderBoardForView, even if the last load came from
        // getLeaderBoardData.
        getLeaderBoardForView(type!!)
    }

    override fun getLeaderBoardData(type: String) {
        showProgress()
        this.type = type
        interactor.getLeaderBoardData(LeaderBoardRequestModel(eventId, type))
    }

    override fun didFinishSuccessfulGetLeaderBoardData(leaderBoardResultModel: LeaderBoardResultModel) {
        hideProgress()
        view.updateLeaderBoard(leaderBoardResultModel)
    }

    override fun didFinishUnSuccessfulLeaderBoardData(leaderBoardResultModel: LeaderBoardResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoFeatchLeaderboardsData.toString())
    }

    override fun didFinishSuccessfulGetLeaderBoardListData(leaderBoardResultModel: LeaderBoardResultModel) {
        hideProgress()
        view.updateLeaderBoardData(leaderBoardResultModel)
    }

    override fun didFinishUnSuccessfulLeaderBoardListData(leaderBoardResultModel: LeaderBoardResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoFeatchLeaderboardsData.toString())
    }

    fun showProgress() {
        // Requires the view's theme to be set. A null theme throws here, before any request is
        // sent.
        ProgressBarView.getInstance()!!.showProgress(view.theme!!)
    }

    fun hideProgress() {
        ProgressBarView.getInstance()!!.dismissProgress()
    }
}
