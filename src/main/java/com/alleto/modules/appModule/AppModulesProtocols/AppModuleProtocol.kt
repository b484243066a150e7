/*
 * Contract each app module implements: take a theme, prepare, release, and report its fragment
 * class name.
 */
package com.alleto.modules.appModule.AppModulesProtocols

interface AppModuleProtocol {
    
        fun getModuleView()
        fun setThemeColor(theme: Any)
        fun prepareModule()
        fun releaseModule()
        fun getModuleClassName(): String
    
}
