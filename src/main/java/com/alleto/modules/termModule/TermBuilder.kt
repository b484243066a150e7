package com.alleto.modules.termModule

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.webviewModule.builder.WebViewBuilder
import com.alleto.modules.webviewModule.view.WebViewVC
import com.alleto.modules.webviewModule.view.WebviewFragment
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

open class TermBuilder : TermModuleProtocol {

    var theme : Any? = null
    var webViewBuilder : WebViewBuilder? = null
    /** The page this tab shows and its toolbar title (the privacy tab shows its own). */
    protected open val webUrl get() = Constants.Terms_url
    protected open val webTitle get() = "Terms of Services"

    /**
     * Theme must be set through setThemeColor or prepareTabView first. Each call creates a new
     * WebViewBuilder, themed before it is prepared and given its URL. The Privacy tab shares the
     * WebViewVC, so this runs again each time this tab is opened.
     */
    override fun prepareModule() {
        webViewBuilder = WebViewBuilder()
        webViewBuilder!!.apply {
            // Inside apply, a plain theme would be the WebViewBuilder's own (still null).
            this.setThemeColor(this@TermBuilder.theme!!)
            this.prepareModule()
            this.setWebUrl(this@TermBuilder.webUrl, this@TermBuilder.webTitle)
        }
    }

    override fun getModuleView() {

    }

    override fun getModuleClassName(): String {
        return WebviewFragment::class.java.name
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.terms_of_services.toString()
    }

    /**
     * This releases the shared WebViewVC instance, not the webViewBuilder made in prepareModule.
     */
    override fun releaseModule() {
        WebViewVC.getInstance()!!.release()
        ModulesBuilder.getInstance().removeModule(this)
    }

    override fun getViewVC() {

    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun prepareTabView(theme: Any) {
        this.setThemeColor(theme)
    }

    override fun getFragmentName(): String {
        prepareModule()
        return getModuleClassName()
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean {
        prepareModule()
        return false
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_terms_tab
    }

    /**
     * This is a fixed menu id; the trending tab uses 208.
     */
    override fun getMenuItemId(): Int {
        return Constants.term_tab_id
    }
}
