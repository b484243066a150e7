package com.alleto.modules.webviewModule.webviewmoduleprotocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol

interface WebViewModuleProtocol : AppModuleProtocol {
    /**
     * The url is loaded and toolbarName is shown as the toolbar title.
     */
    fun setWebUrl(url:String, toolbarName: String)
}
