/*
 * A tab entry that does no work of its own: its lifecycle methods are empty, and selecting it
 * defers to another app module. setTrendingCampaignsAppModule must be called before
 * setMoreTabDidSelectRowHandler, which prepares that module and opens its class name as the root
 * activity from the application's current activity.
 */
package com.alleto.modules.trendingModel.builder

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.trendingModel.trendingCampaignsProtocol.TrendingCampaignsProtocol
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class TrendingCampaignsBuilder : TrendingCampaignsProtocol {
    var trendingCampaingsAppModule : AppModuleProtocol? = null
    override fun prepareModule() {

    }

    override fun getModuleView() {

    }

    /**
     * Returns the four-letter text "null", not a null reference, and getFragmentName passes that
     * same string on.
     */
    override fun getModuleClassName(): String {
       return "null"
    }

    override fun getNavigationTitle(): String {
       return Utility.changeString.trending_campaigns.toString()
    }

    override fun releaseModule() {

    }

    override fun getViewVC() {

    }

    override fun setThemeColor(theme: Any) {

    }

    override fun setTrendingCampaignsAppModule(appModule: AppModuleProtocol) {
       this.trendingCampaingsAppModule = appModule
    }

    override fun prepareTabView(theme: Any) {
        this.setThemeColor(theme)
        this.prepareModule()
    }

    override fun getFragmentName(): String {
        return getModuleClassName()
    }

    /**
     * Returns true, unlike TermBuilder, which returns false after preparing its own web view.
     */
    override fun setMoreTabDidSelectRowHandler(): Boolean {
        trendingCampaingsAppModule!!.prepareModule()
        AppRouter.openRootActivity(AlleToApplication.instance!!.currentActivity!!,trendingCampaingsAppModule!!.getModuleClassName())
        return true
    }

    override fun getIconDrawable(): Int {
     return R.drawable.ic_campaigns
    }

    override fun getMenuItemId(): Int {
        return Constants.trending_campaign_id
    }
}
