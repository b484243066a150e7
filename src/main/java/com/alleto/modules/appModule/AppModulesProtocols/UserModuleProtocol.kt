/*
 * App module that reports successful completion to a delegate set beforehand.
 */
package com.alleto.modules.appModule.AppModulesProtocols

interface UserModuleProtocol : AppModuleProtocol {
    fun setModuleDelegate(userModuleOutProtocol: UserModuleOutProtocol)
    fun didFinishSuccessfullUserModule()
}
