/*
 * Builds and wires the settings module and describes it as an app tab through its fragment class
 * name, title, icon and menu id. prepareTabView stores the theme, then prepareModule creates the
 * interactor, router and presenter around the SettingView instance and links the presenter back
 * into the view and interactor. Logout requests from the module go to a delegate set through
 * setLogoutModuleDelegate. releaseModule releases the view and unregisters the builder from
 * ModulesBuilder.
 */
package com.alleto.modules.settingModule.builder

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.settingModule.interactor.SettingsInteractor
import com.alleto.modules.settingModule.presenter.SettingsPresenter
import com.alleto.modules.settingModule.router.SettingsRouter
import com.alleto.modules.settingModule.settingModuleProtocol.SettingsModuleProtocol
import com.alleto.modules.settingModule.view.SettingFragment
import com.alleto.modules.settingModule.view.SettingView
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

//Builder of the settings module
class SettingsBuilder : SettingsModuleProtocol {

    //-----Source file specific part start

    var theme: Any? = null
    /**
     * Null until setLogoutModuleDelegate runs, and logoutFromSettingsModule needs it set.
     */
    var logoutModuleProtocol: LogoutModuleProtocol? = null

    override fun setLogoutModuleDelegate(logoutModuleProtocol: LogoutModuleProtocol) {
        this.logoutModuleProtocol = logoutModuleProtocol
    }

    override fun logoutFromSettingsModule() {
        // Throws NullPointerException if no delegate was set beforehand.
        this.logoutModuleProtocol!!.onLogout()
    }

    //-----Source file specific part end

    /** AppModuleProtocol start */

    override fun getModuleClassName(): String {
        return SettingFragment::class.java.name
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.settings.toString()
    }

    override fun getViewVC() {
    }

    override fun prepareTabView(theme: Any) {
        // The theme must be stored first, because prepareModule passes this.theme to the view.
        this.setThemeColor(theme)
        this.prepareModule()
    }

    override fun releaseModule() {
        SettingView.getInstance()!!.release()

        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean {
      return false
    }

    override fun getFragmentName(): String {
        // Returns the same fully qualified SettingFragment class name as getModuleClassName.
        return this.getModuleClassName()
    }


    override fun getModuleView() {

    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_settings
    }

    override fun getMenuItemId(): Int {
        return Constants.SettingsID
    }

    /** AppModuleProtocol end */


    /** SettingsModuleProtocol start */


    override fun prepareModule() {
        //prepare module
        var interactor: SettingsInteractor = SettingsInteractor()
        val settingsView: SettingView = SettingView.getInstance()!!
        val router: SettingsRouter = SettingsRouter(this)
        // The presenter holds the view, interactor and router. The lines below give the view and
        // interactor a reference back to it, so interactor callbacks reach the presenter.
        val presenter: SettingsPresenter = SettingsPresenter(settingsView, interactor, router)
        // The theme is null here if prepareModule runs without an earlier setThemeColor call.
        settingsView.setTheme(this.theme)
        SettingView.getInstance()!!.presenter = presenter
        interactor.presenter = presenter

    }

    /** SettingsModuleProtocol end */

}
