/*
 * Declares the single navigation step the presenter can request: leaving settings.
 */
package com.alleto.modules.settingModule.router

interface SettingsModuleRouting {
    fun logoutFromSettingsModule()
}
