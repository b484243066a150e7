/*
 * Sets up the More tab: it stores a theme, binds the shared MoreView, hands it the list of tabs,
 * and reports the tab's title, icon, fragment class and menu id. The theme must be stored through
 * setThemeColor or prepareTabView before prepareModule runs. prepareModule must in turn run before
 * setTabs, since both rely on non-null assertions.
 */
package com.alleto.modules.moreModule.builder

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.moreModule.moremoduleprotocol.MoreModuleProtocol
import com.alleto.modules.moreModule.view.MoreFragment
import com.alleto.modules.moreModule.view.MoreView
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import java.util.ArrayList

class MoreBuilder : MoreModuleProtocol {
    var view: MoreView? = null
    var theme: Any? = null

    var arrMoreTabBarModules: ArrayList<CustomTabProtocol>? = ArrayList<CustomTabProtocol>()

    override fun getModuleClassName(): String {
        return MoreFragment::class.java.name
    }

    override fun getModuleView() {}
    override fun getViewVC() {}

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    /**
     * Drops the MoreView singleton and unregisters this builder, so a later prepareModule binds a
     * new MoreView.
     */
    override fun releaseModule() {
        MoreView.instance.release()
        ModulesBuilder.getInstance().removeModule(this)
    }

    override fun setTabs(arrMoreTabBarModules: ArrayList<CustomTabProtocol>) {
        this.arrMoreTabBarModules = arrMoreTabBarModules
        view!!.setTabs(this.arrMoreTabBarModules!!)
    }

    override fun prepareModule() {
        view = MoreView.instance
        view!!.setTheme(theme as Int)
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.more.toString()
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_more_tab
    }

    override fun getFragmentName(): String {
        return getModuleClassName()
    }

    override fun getMenuItemId(): Int {
        return Constants.more_tab_id
    }

    /**
     * Returning false lets MoreFragment open this module's fragment itself when its row is tapped.
     */
    override fun setMoreTabDidSelectRowHandler(): Boolean {
        return false
    }

    override fun prepareTabView(theme: Any) {
        setThemeColor(theme)
    }
}
