package com.alleto.modules.moreModule.moremoduleprotocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import java.util.ArrayList

/**
 * A More module is itself a tab and also holds the tabs listed under it.
 */
interface MoreModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    /**
     * Used to set the list of custom tab model
     */
    fun setTabs(arrMoreTabBarModules: ArrayList<CustomTabProtocol>)
}
