/*
 * Holds the More tab state shared between MoreBuilder and MoreFragment: the tab list, the theme
 * and the current fragment. It also routes to a module's fragment with a back stack. One instance
 * lives until release() clears it.
 */
package com.alleto.modules.moreModule.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.appModule.Router.AppRouter
import java.util.ArrayList

class MoreView {
    var arrMoreTabBarModules: ArrayList<CustomTabProtocol>? = ArrayList<CustomTabProtocol>()
    var fragment: MoreFragment? = null
    var theme: Int? = null

    fun setTabs(arrMoreTabBarModules: ArrayList<CustomTabProtocol>) {
        this.arrMoreTabBarModules = arrMoreTabBarModules
    }

    fun setTheme(theme: Int) {
        this.theme = theme
    }

    /**
     * A null fragment manager throws before any routing happens.
     */
    fun pushToOtherActivity(fragmentManager: FragmentManager?, frameCon: Int, tag: String, currentFragment: Fragment) {
        AppRouter.openFragmentWithBackStack(fragmentManager!!, frameCon, tag, currentFragment)
    }

    fun release() {
        mMoreTabView = null
    }

    companion object {

        /**
         * Recreated on the next instance access after release(), with an empty tab list and no
         * theme.
         */
        private var mMoreTabView: MoreView? = null
        @get:Synchronized
        val instance: MoreView
            get() {
                if (mMoreTabView == null) {
                    mMoreTabView = MoreView()
                }
                return mMoreTabView as MoreView
            }
    }
}
