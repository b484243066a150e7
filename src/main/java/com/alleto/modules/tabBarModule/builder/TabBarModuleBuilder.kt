/*
 * Collects a theme, a list of child tabs, a display count and a logout delegate, then pushes them
 * into the shared TabBarView singleton when prepared. setThemeColor and setTabs must be called
 * before prepareModule, because those fields are read with !! and throw if still null. Logout
 * passes through here: onLogout releases every child tab and this builder, then hands off to the
 * delegate.
 */
package com.alleto.modules.tabBarModule.builder

import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.appModule.AppModulesProtocols.TabBarModuleProtocol
import com.alleto.modules.settingModule.builder.LogoutModuleProtocol
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.tabBarModule.TabBarView

class TabBarModuleBuilder : TabBarModuleProtocol, LogoutModuleProtocol {
    var theme : Any? = null
    var arrChildTabs : ArrayList<CustomTabProtocol>? = null
    var logoutModuleProtocol : LogoutModuleProtocol? = null
    var tabsDisplayCount : Int? = null

    override fun setTabs(tabs: ArrayList<CustomTabProtocol>, tabsDisplayCount: Int) {
        this.arrChildTabs = tabs
        this.tabsDisplayCount = tabsDisplayCount
    }

    override fun setLogoutModuleDelegate(logoutModuleProtocol: LogoutModuleProtocol) {
        this.logoutModuleProtocol = logoutModuleProtocol
    }

    override fun logoutFromTabModule() {
        logoutModuleProtocol!!.onLogout()
    }

    override fun prepareModule() {
        TabBarView.instance!!.setTheme(theme!!)
        TabBarView.instance!!.setTabs(arrChildTabs!!, tabsDisplayCount)
    }

    override fun getModuleView() {

    }

    override fun getModuleClassName(): String {
        return TabBarActivity::class.java.name
    }

    /**
     * Releases each child tab before removing this builder from ModulesBuilder, and throws if
     * setTabs was never called.
     */
    override fun releaseModule() {
        for(i in 0 until arrChildTabs!!.size) {
            arrChildTabs!![i].releaseModule()
        }

        ModulesBuilder.instance!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    /**
     * Teardown runs before the delegate's onLogout, and setLogoutModuleDelegate must have been
     * called first.
     */
    override fun onLogout() {
        releaseModule()
        logoutFromTabModule()
    }
}
