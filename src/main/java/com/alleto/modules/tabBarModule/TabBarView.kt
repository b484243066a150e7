/*
 * Holds tab configuration in one lazily created shared instance. Callers set the tabs, display
 * count and theme, and TabBarActivity reads them and stores itself in activity.
 */
package com.alleto.modules.tabBarModule

import android.app.Activity
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

class TabBarView {

    var themes: Int? = null
    var arrTabs: ArrayList<CustomTabProtocol>? = null
    var tabsDisplayCount: Int? = null
    var activity: Activity? = null

    fun setTabs(tabs: ArrayList<CustomTabProtocol>, tabsDisplayCount: Int?) {
        arrTabs = tabs
        this.tabsDisplayCount = tabsDisplayCount
    }

    fun setTheme(theme: Any) {
        // A theme that is not an Int throws ClassCastException here.
        themes = theme as Int
    }


    fun release() {
        // The next getInstance call builds a fresh instance with every field null.
        mTabBarView = null
    }

    companion object {

        @Synchronized
        fun getInstance(): TabBarView? {
            if (mTabBarView == null) {
                mTabBarView = TabBarView()
            }
            return mTabBarView
        }
        @get:JvmName("instanceProperty") val instance: TabBarView? get() = getInstance()

        private var mTabBarView: TabBarView? = null
    }
}
