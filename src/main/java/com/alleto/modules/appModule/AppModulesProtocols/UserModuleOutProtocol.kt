/*
 * Callback an owner receives, with the activity, when a user module finishes successfully.
 */
package com.alleto.modules.appModule.AppModulesProtocols

import android.app.Activity

interface UserModuleOutProtocol {
    fun didFinishSuccessfullUserModule(activity: Activity)
}
