/*
 * Keeps one shared leaderboard view object that passes data requests to a presenter and results to
 * a fragment. Both links are plain fields set from outside. Calls made while no fragment is linked
 * are silently skipped, while a call made with no presenter throws.
 */
package com.alleto.modules.leaderBoardModule.view

import com.alleto.application.AlleToApplication
import com.alleto.modules.leaderBoardModule.presenter.LeaderBoardPresenter
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel
import com.alleto.utilities.Utility

class LeaderBoardView : LeaderBoardModuleView {

    var presenter: LeaderBoardPresenter? = null
    var fragment: LeaderBoardFragment? = null
    var theme: Int? = null
    var hasTeam: Boolean? = null

    fun updateLeaderBoard(leaderBoardResultModel: LeaderBoardResultModel) {
        fragment?.updateUiData(leaderBoardResultModel)
    }

    /**
     * Any failure, including a null application or current activity hit by !!, is caught and
     * printed, so the alert is simply not shown.
     */
    override fun showAlert(_msg: String) {
        try {
            Utility.showToast(AlleToApplication.getInstance()!!.currentActivity!!, _msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLeaderBoardData(type: String) {
        presenter!!.getLeaderBoardData(type)
    }

    override fun setHastTeam(hasTeam: Boolean) {
        this.hasTeam = hasTeam
    }

    /**
     * A null or non-Int argument throws ClassCastException here.
     */
    fun setTheme(theme: Any?) {
        this.theme = theme as Int
    }

    fun updateLeaderBoardData(leaderBoardResultModel: LeaderBoardResultModel) {

        fragment?.getLdData(leaderBoardResultModel)
    }

    fun release() {
        mLeaderBoardTabView = null
    }

    companion object {

        /**
         * Cleared by release(), so the next instance access builds a fresh object; callers still
         * holding the old one keep using it.
         */
        private var mLeaderBoardTabView: LeaderBoardView? = null
        @get:Synchronized
        val instance: LeaderBoardView
            get() {
                if (mLeaderBoardTabView == null) {
                    mLeaderBoardTabView = LeaderBoardView()
                }
                return mLeaderBoardTabView as LeaderBoardView
            }
    }

}
