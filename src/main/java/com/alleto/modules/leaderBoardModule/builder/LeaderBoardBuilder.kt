/*
 * Assembles the leaderboard module: it collects an event id, a team flag and a theme through
 * setters, then wires a new interactor, router and presenter around the shared LeaderBoardView
 * instance. The setters must run before prepareModule, which reads eventId and hasTeam with !! and
 * throws if either was never set. prepareTabView is the tab entry point and applies the theme
 * first. releaseModule tears the view down and unregisters this builder from ModulesBuilder.
 */
package com.alleto.modules.leaderBoardModule.builder

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.leaderBoardModule.interactor.LeaderBoardInteractor
import com.alleto.modules.leaderBoardModule.leaderBoardModuleProtocol.LeaderBoardModuleProtocol
import com.alleto.modules.leaderBoardModule.presenter.LeaderBoardPresenter
import com.alleto.modules.leaderBoardModule.router.LeaderBoardRouter
import com.alleto.modules.leaderBoardModule.view.LeaderBoardFragment
import com.alleto.modules.leaderBoardModule.view.LeaderBoardView
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class LeaderBoardBuilder: LeaderBoardModuleProtocol {

    /**
     * Null until setHasTeam runs, and prepareModule needs it set.
     */
    private var hasTeam: Boolean? = null
    private var theme: Any? = null
    private var eventId: Int? = null

    override fun prepareModule() {

        val interactor = LeaderBoardInteractor()
        val view = LeaderBoardView.instance
        val router = LeaderBoardRouter(this)
        val presenter = LeaderBoardPresenter(view, interactor, router, eventId!!)
        view.setHastTeam(hasTeam!!)
        view.setTheme(theme)
        // The view is a single shared instance, so each prepareModule call replaces the presenter
        // it talks to.
        LeaderBoardView.instance.presenter = presenter
        // Without this, the interactor's callbacks would throw on presenter!! when results arrive.
        interactor.presenter = presenter
    }

    override fun getModuleClassName(): String {
        return LeaderBoardFragment::class.java.name
    }

    override fun getModuleView() {

    }

    override fun releaseModule() {
        LeaderBoardView.instance.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean {
        return false
    }

    override fun setEventId(event_id: Int) {
        this.eventId = event_id
    }

    override fun setHasTeam(hasTeam: Boolean) {
        this.hasTeam = hasTeam
    }

    override fun getViewVC() {

    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.leader_board.toString()
    }

    override fun prepareTabView(theme: Any) {
        setThemeColor(theme)
        prepareModule()
    }

    override fun getFragmentName(): String {
        return getModuleClassName()
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_leaderboard_tab
    }

    override fun getMenuItemId(): Int {
        return Constants.leaderboard_tabid
    }
}
