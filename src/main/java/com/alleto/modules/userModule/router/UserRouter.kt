/*
 * Forwards the user module's successful finish to the UserModuleProtocol it was built with.
 */
package com.alleto.modules.userModule.router

import com.alleto.modules.appModule.AppModulesProtocols.UserModuleProtocol

class UserRouter(var userModuleProtocol: UserModuleProtocol?) : UserRouting {
    override fun didFinishSuccessfullUserModule() {
        userModuleProtocol!!.didFinishSuccessfullUserModule()
    }

}
