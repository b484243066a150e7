/*
 * Coordinates the campaign list screen. A load shows the shared ProgressBarView and asks the
 * interactor to fetch. Each result callback then dismisses the indicator and either hands the data
 * to the view or shows an alert. Selecting a campaign skips the interactor and goes straight to
 * the router. Because the progress bar is a shared instance, every showProgress depends on one of
 * the two callbacks to dismiss it.
 */
package com.alleto.modules.campaignListModule.presenter

import android.app.Activity

import com.alleto.modules.campaignListModule.interactor.CampaignsListModuleInteractorOutProtocol
import com.alleto.modules.campaignListModule.interactor.CampaignsListModuleUseCase
import com.alleto.modules.campaignListModule.router.CampaignsListRouter
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.modules.campaignListModule.view.CampaignListView
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

class CampaignsListPresenter(var view: CampaignListView, var interactor: CampaignsListModuleUseCase, var router: CampaignsListRouter) : CampaignsListModulePresentation, CampaignsListModuleInteractorOutProtocol {

    override fun getCampaignsListForView() {
        // Progress is shown before the request starts, so the dismiss in either callback always
        // comes after it.
        showProgress()
        interactor.getCampaignsList()
    }

    override fun didPullToRefreshGesture() {
        // A refresh repeats the full load, including the progress indicator.
        getCampaignsListForView()
    }

    override fun showActiveTabCamp(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns, activity: Activity) {
        router.showActiveCamp(data, activity)
    }

    override fun didFinishSuccessfulGetCampaignsList(result: CampaignsDataListResultModel) {
        hideProgress()
        view?.updateCampaignsList(result)?:run {
            view.showAlert(Utility.changeString.somthingWentWrong.toString())
        }
    }

    override fun didFinishUnSuccessfulGetCampaignsList(campaignsDataListResultModel: CampaignsDataListResultModel) {
        hideProgress()
        // The message carried by the failure model is not shown; the alert always uses this fixed
        // string.
        view.showAlert(Utility.changeString.unabletoFeatchCampaignsList.toString())
    }

    fun showProgress() {
        // view.theme must be non-null when a load starts; otherwise this throws before the
        // interactor is called.
        ProgressBarView.getInstance()!!.showProgress(view.theme!!)
    }

    fun hideProgress() {
        ProgressBarView.getInstance()!!.dismissProgress()
    }
}
