/*
 * Forwards the presenter's logout navigation unchanged to the module supplied at construction.
 */
package com.alleto.modules.settingModule.router

import com.alleto.modules.settingModule.settingModuleProtocol.SettingsModuleProtocol

class SettingsRouter(var module: SettingsModuleProtocol):SettingsModuleRouting {

    override fun logoutFromSettingsModule() {
        module.logoutFromSettingsModule()
    }
}
