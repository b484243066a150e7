/*
 * Assembles and tears down the user module. prepareModule joins a new UserInteractor, the shared
 * UserViewToPresenter instance and a UserRouter that points back at this builder through one
 * UserPresenter. When the router reports success, the builder first releases the view and
 * unregisters itself from ModulesBuilder, then passes the current activity to its delegate. The
 * theme and the delegate are read with !!, so setThemeColor must run before prepareModule, and
 * setModuleDelegate before the module finishes. onLogout clears the stored user details and
 * reopens StartingActivity as the root screen.
 */
package com.alleto.modules.userModule.userBuilder

import com.alleto.application.AlleToApplication
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.AppModulesProtocols.UserModuleOutProtocol
import com.alleto.modules.appModule.AppModulesProtocols.UserModuleProtocol
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.settingModule.builder.LogoutModuleProtocol
import com.alleto.modules.userModule.interactor.UserInteractor
import com.alleto.modules.userModule.interactor.UserUseCase
import com.alleto.modules.userModule.presenter.UserPresenter
import com.alleto.modules.userModule.router.UserRouter
import com.alleto.modules.userModule.view.StartingActivity
import com.alleto.modules.userModule.view.UserViewToPresenter
import com.alleto.services.auth.AuthService

class UserModuleBuilder : UserModuleProtocol, LogoutModuleProtocol {

    var userModuleOutProtocol: UserModuleOutProtocol? = null
    var userView: UserViewToPresenter? = null
    var userUseCase: UserUseCase? = null
    var theme: Any? = null

    override fun setModuleDelegate(userModuleOutProtocol: UserModuleOutProtocol) {
        this.userModuleOutProtocol = userModuleOutProtocol

    }

    override fun didFinishSuccessfullUserModule() {
        // Releasing first means the view and the module registration are gone before the delegate
        // acts on the finish.
        releaseModule()
        // Throws if no delegate was set or no current activity is known.
        this.userModuleOutProtocol!!.didFinishSuccessfullUserModule(AlleToApplication.instance?.currentActivity!!)
    }

    /**
     * Left empty, so the module exposes no view object through this method.
     */
    override fun getModuleView() {
    }

    override fun prepareModule() {
        val userInteractor = UserInteractor()
        val userView = UserViewToPresenter.instance
        val router = UserRouter(this)
        val userPresenter = UserPresenter(userInteractor, userView, router)
        // Throws a NullPointerException unless setThemeColor was called first.
        userView!!.setTheme(this.theme!!)
        // The view and the interactor both end up holding the same presenter, which already has
        // the view and the router.
        UserViewToPresenter.instance!!.presenter = userPresenter
        userInteractor.presenter = userPresenter
    }

    override fun getModuleClassName(): String {
        return StartingActivity::class.java.name
    }

    /**
     * Called from didFinishSuccessfullUserModule, so each successful finish removes this builder
     * from ModulesBuilder.
     */
    override fun releaseModule() {
        UserViewToPresenter.instance!!.release()
        ModulesBuilder.instance!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun onLogout() {
        AuthService.instance!!.clearUserDetail()
        AppRouter.openRootActivity(AlleToApplication.instance!!.currentActivity!!, StartingActivity::class.java.name)
    }
}
