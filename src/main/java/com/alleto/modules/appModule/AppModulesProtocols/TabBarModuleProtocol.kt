/*
 * Adds to the app module contract for a tab bar that receives a list of tab modules and a display
 * count, and that hands logout to a logout delegate.
 */
package com.alleto.modules.appModule.AppModulesProtocols

import com.alleto.modules.settingModule.builder.LogoutModuleProtocol

import java.util.ArrayList

interface TabBarModuleProtocol : AppModuleProtocol {

    fun setTabs(tabs: ArrayList<CustomTabProtocol>, tabsDisplayCount: Int)
    fun setLogoutModuleDelegate(logoutModuleProtocol: LogoutModuleProtocol)
    fun logoutFromTabModule()

}
