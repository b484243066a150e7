/*
 * Reuses TermBuilder as it is and only swaps in the privacy page URL and toolbar title, plus this
 * tab's title, icon and menu id.
 */
package com.alleto.modules.privacyModule.builder

import com.alleto.R
import com.alleto.modules.privacyModule.privacymoduleprotocol.PrivacyModuleProtocol
import com.alleto.modules.termModule.TermBuilder
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

/**
 * The Privacy Policy tab: the Terms tab's shared web view, showing the privacy page.
 */
class PrivacyBuilder : TermBuilder(), PrivacyModuleProtocol {

    /**
     * Custom getters read the Constants on each access instead of storing them when built.
     */
    override val webUrl get() = Constants.Privacy_url
    override val webTitle get() = Constants.privacy_toolbar

    override fun getNavigationTitle(): String {
        return Utility.changeString.privacy_policy.toString()
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_privacy_tab
    }

    override fun getMenuItemId(): Int {
        return Constants.privacy_tab_id
    }
}
