/*
 * Callback contract through which the settings module asks the app to log out.
 */
package com.alleto.modules.settingModule.builder

interface LogoutModuleProtocol {

    fun onLogout()
}
