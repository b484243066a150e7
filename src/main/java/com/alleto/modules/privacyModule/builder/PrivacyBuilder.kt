package com.alleto.modules.privacyModule.builder

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.privacyModule.privacymoduleprotocol.PrivacyModuleProtocol
import com.alleto.modules.webviewModule.builder.WebViewBuilder
import com.alleto.modules.webviewModule.view.WebViewVC
import com.alleto.modules.webviewModule.view.WebviewFragment
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

/**
 * The Privacy Policy tab: the shared web view showing the privacy page.
 */
class PrivacyBuilder : PrivacyModuleProtocol {

    var theme: Any? = null
    var webViewBuilder: WebViewBuilder? = null

    /**
     * Theme must be set first. The Terms tab shares the WebViewVC, so the page is set again each
     * time this tab is opened (getFragmentName, setMoreTabDidSelectRowHandler).
     */
    override fun prepareModule() {
        webViewBuilder = WebViewBuilder()
        webViewBuilder!!.apply {
            // Inside apply, a plain theme would be the WebViewBuilder's own (still null).
            this.setThemeColor(this@PrivacyBuilder.theme!!)
            this.prepareModule()
            this.setWebUrl(Constants.Privacy_url, Constants.privacy_toolbar)
        }
    }

    override fun getModuleView() {
    }

    override fun getModuleClassName(): String {
        return WebviewFragment::class.java.name
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.privacy_policy.toString()
    }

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
        return R.drawable.ic_privacy_tab
    }

    override fun getMenuItemId(): Int {
        return Constants.privacy_tab_id
    }
}
