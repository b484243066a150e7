package com.alleto.modules.campaignListModule.view

import com.alleto.application.AlleToApplication
import com.alleto.modules.campaignListModule.presenter.CampaignsListModulePresentation
import com.alleto.modules.campaignListModule.presenter.CampaignsListPresenter
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.utilities.Utility

/**
 * Shared holder of the campaigns list's presenter, theme and current fragment between builder,
 * presenter and fragment.
 */
class CampaignListView {

    var presenter: CampaignsListModulePresentation? = null
    private var campaignsListFragment: CampaignsListFragment? = null
    var theme: Int? = null

    fun setTheme(theme: Any) {
        this.theme = theme as Int
    }

    fun setPresenter(presenter: CampaignsListPresenter) {
        this.presenter = presenter
    }

    fun setFragment(fragment: CampaignsListFragment?) {
        campaignsListFragment = fragment
    }

    /**
     * The user's campaigns go first: with none, the fragment switches to the "All" list, which the
     * second call then fills. Returns null when no fragment is attached.
     */
    fun updateCampaignsList(result: CampaignsDataListResultModel): Unit? {
        return campaignsListFragment?.let {
            it.userCampaignList(result.data?.user_campaigns ?: ArrayList())
            it.allCampaignList(result.data?.all_campaigns ?: ArrayList())
        }
    }

    fun showAlert(msg: String) {
        try {
            Utility.showToast(AlleToApplication.getInstance()!!.currentActivity!!, msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        mCampaignListView = null
    }

    companion object {
        private var mCampaignListView: CampaignListView? = null

        @Synchronized
        fun getInstance(): CampaignListView? {
            if (mCampaignListView == null) {
                mCampaignListView = CampaignListView()
            }
            return mCampaignListView
        }
    }
}
