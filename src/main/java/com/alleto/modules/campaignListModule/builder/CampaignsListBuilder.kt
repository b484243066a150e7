/*
 * Builds the campaign list module and serves it both as an app module and as a tab. prepareTabView
 * stores the theme and then calls prepareModule. prepareModule connects a new interactor, a router
 * and a presenter to the shared CampaignListView instance, and it throws if no theme was set
 * first. The router is given this builder, and navigateToSelectedCampaign forwards the chosen
 * campaign to the delegate set through setModuleDelegate.
 */
package com.alleto.modules.campaignListModule.builder

import android.app.Activity

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.campaignListModule.campaignListModuleProtocol.CampaignListModuleProtocol
import com.alleto.modules.campaignListModule.interactor.CampaignsListInteractor
import com.alleto.modules.campaignListModule.presenter.CampaignsListPresenter
import com.alleto.modules.campaignListModule.router.CampaignsListRouter
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.modules.campaignListModule.view.CampaignListView
import com.alleto.modules.campaignListModule.view.CampaignsListFragment
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class CampaignsListBuilder : CampaignListModuleProtocol {

    var campaignsListModuleOutProtocol: CampaignsListModuleOutProtocol? = null
    var theme: Any? = null

    /**
     * Forwards the data unchanged; this throws if setModuleDelegate was never called.
     */
    override fun navigateToSelectedCampaign(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns, activity: Activity) {
        campaignsListModuleOutProtocol!!.navigateToSelectedCampaign(data, activity)
    }

    fun setModuleDelegate(campaignsListModuleOutProtocol: CampaignsListModuleOutProtocol) {
        this.campaignsListModuleOutProtocol = campaignsListModuleOutProtocol
    }

    override fun prepareModule() {

        val interactor = CampaignsListInteractor()
        // The singleton view gets both the theme and the presenter, and view!! throws if
        // getInstance returns null.
        val view = CampaignListView.getInstance()
        val router = CampaignsListRouter(this)
        val presenter = CampaignsListPresenter(view!!, interactor, router)
        view.setTheme(theme!!)
        CampaignListView.getInstance()!!.setPresenter(presenter)
        // The interactor exists before the presenter, so it can only be linked back once the
        // presenter is built.
        interactor.presenter = presenter

    }

    override fun getModuleClassName(): String {
        return CampaignsListFragment::class.java.name
    }

    /**
     * Releases the shared view and removes this builder from the ModulesBuilder registry.
     */
    override fun releaseModule() {
        CampaignListView.getInstance()!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun getModuleView() {

    }



    override fun getNavigationTitle(): String {
        return Utility.changeString.campaigns.toString()
    }

    override fun getViewVC() {
    }


    override fun prepareTabView(theme: Any) {
        setThemeColor(theme)
        prepareModule()
    }

    /**
     * The tab shows the same fragment class that the module reports.
     */
    override fun getFragmentName(): String {
        return this.getModuleClassName()
    }

    override fun getIconDrawable(): Int {
            return R.drawable.ic_campaigns
    }

    override fun getMenuItemId(): Int {
        return Constants.CampaignsID
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean {
        return false
    }
}
