package com.alleto.modules.settingModule.settingModuleProtocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.settingModule.builder.LogoutModuleProtocol

/**
 * The settings tab module: the app-module and tab contracts plus the logout hand-off to whatever
 * ends the session.
 */
interface SettingsModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    fun setLogoutModuleDelegate(logoutModuleProtocol: LogoutModuleProtocol)
    fun logoutFromSettingsModule()
}
