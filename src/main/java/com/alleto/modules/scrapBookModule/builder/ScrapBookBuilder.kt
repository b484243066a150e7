/*
 * Builds and tears down the scrapbook module and supplies its tab metadata. Callers store the
 * theme, event id and campaign flag through the setters. prepareModule then wires a new
 * interactor, the shared ScrapBookView instance, a presenter and a router that holds this builder.
 * prepareTabView runs the theme setter and prepareModule in that order, so the theme is always set
 * when the module is prepared through it. releaseModule undoes the wiring and unregisters the
 * builder from ModulesBuilder.
 */
package com.alleto.modules.scrapBookModule.builder

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.scrapBookModule.ScrapBookModuleProtocol.ScrapBookModuleProtocol
import com.alleto.modules.scrapBookModule.interactor.ScrapBookInteractor
import com.alleto.modules.scrapBookModule.presenter.ScrapBookPresenter
import com.alleto.modules.scrapBookModule.router.ScrapBookRouter
import com.alleto.modules.scrapBookModule.view.CreateScrapBookFragment
import com.alleto.modules.scrapBookModule.view.ScrapBookFragment
import com.alleto.modules.scrapBookModule.view.ScrapBookView
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class ScrapBookBuilder : ScrapBookModuleProtocol {


    /**
     * Set by setThemeColor. prepareModule asserts it non-null, so it must be set first.
     */
    var theme : Any? = null
    var eventId: Int? = null
    /**
     * Must be set through setActiveCampaign before prepareModule, which asserts it non-null.
     * eventId, by contrast, may stay null and is passed on as it is.
     */
    var isActive: Boolean? = null


    override fun sendToCreateScrapBookModule() {
        AppRouter.openFragment(
            AlleToApplication.instance!!.currentActivity!!,
            CreateScrapBookFragment::class.java.name
        )
    }

    override fun setEventId(eventId: Int) {
        this.eventId = eventId
    }

    override fun setActiveCampaign(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * The view and the interactor both receive the same presenter, which is how service results
     * travel back to the view.
     */
    override fun prepareModule() {
        val interactor = ScrapBookInteractor()
        val view = ScrapBookView.getInstance()!!
        val presenter = ScrapBookPresenter(
            view,
            interactor,
            ScrapBookRouter(this),
            eventId
        )
        view.setTheme(theme!!)
        view.setEventId(eventId)
        view.isActive(isActive!!)
        ScrapBookView.getInstance()!!.setPresenter(presenter)
        interactor.presenter = presenter
    }
    override fun getModuleClassName(): String {
        return ScrapBookFragment::class.java.name
    }

    override fun getModuleView() {
    }

    override fun releaseModule() {
        ScrapBookView.getInstance()!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.scrapbook.toString()
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean {
        return false
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_scrapbook_ic
    }

    override fun getMenuItemId(): Int {
        return Constants.scrapbook_id
    }
    /**
     * Sets the theme first, because prepareModule dereferences it.
     */
    override fun prepareTabView(theme: Any) {
        setThemeColor(theme)
        prepareModule()
    }

    override fun getViewVC() {
    }

    override fun getFragmentName(): String {
        return getModuleClassName()
    }
}
