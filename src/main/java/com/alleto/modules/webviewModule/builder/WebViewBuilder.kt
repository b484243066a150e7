/*
 * Builds the web-view module: prepareModule binds the shared WebViewVC singleton, setWebUrl
 * forwards the url and title to it, and releaseModule clears that singleton and unregisters the
 * builder from ModulesBuilder.
 */
package com.alleto.modules.webviewModule.builder

import com.alleto.modules.ModulesBuilder
import com.alleto.modules.webviewModule.view.WebViewVC
import com.alleto.modules.webviewModule.view.WebviewFragment
import com.alleto.modules.webviewModule.webviewmoduleprotocol.WebViewModuleProtocol

class WebViewBuilder : WebViewModuleProtocol {

    var view: WebViewVC? = null
    var theme: Any? = null

    /**
     * The theme must be set beforehand, since theme!! throws on null; setWebUrl works only after
     * this call has set view.
     */
    override fun prepareModule() {
        view = WebViewVC.getInstance()
        setThemeColor(theme!!)
    }

    override fun getModuleClassName(): String {
        return WebviewFragment::class.java.name
    }

    override fun getModuleView() {

    }

    override fun releaseModule() {
        WebViewVC.getInstance()!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun setWebUrl(url: String, toolbarName: String) {
        view!!.setWebUrl(url, toolbarName)
    }
}
