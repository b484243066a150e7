/*
 * Contract for a module shown as a tab: menu id, title, icon and fragment name, plus theme setup
 * and release.
 */
package com.alleto.modules.appModule.AppModulesProtocols

interface CustomTabProtocol {

    fun getMenuItemId(): Int
    fun getNavigationTitle(): String
    fun getViewVC()
    fun prepareTabView(theme: Any)
    fun getFragmentName(): String
    fun getIconDrawable(): Int
    fun setMoreTabDidSelectRowHandler(): Boolean
    fun releaseModule()
}
