/*
 * Fetches the campaign list for the presenter. getCampaignsList sends the app's version name,
 * parsed as a Double, to CampaignService. The service later answers through onGetCampaignSuccess
 * or onGetCampaignFailure, and each of these is forwarded unchanged to presenter.
 */
package com.alleto.modules.campaignListModule.interactor

import com.alleto.application.AlleToApplication
import com.alleto.modules.campaignListModule.service.CampaignService
import com.alleto.modules.campaignListModule.service.CampaignServiceCallback
import com.alleto.modules.campaignListModule.service.model.CampaignDataListRequestModel
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.utilities.Utility

class CampaignsListInteractor : CampaignsListModuleUseCase, CampaignServiceCallback {

    /**
     * Must be assigned before the service answers, because both callbacks dereference it with !!
     * and throw if it is still null.
     */
    var presenter: CampaignsListModuleInteractorOutProtocol? = null

    override fun getCampaignsList() {
        // versionName must parse as a Double. For example, "2.5" becomes 2.5, but "2.5.1" throws
        // NumberFormatException here before any request is sent.
        CampaignService.getInstance()!!.getCampaignsDataApi(CampaignDataListRequestModel(Utility.getVersionName(AlleToApplication.instance!!.applicationContext)!!.versionName.toDouble()),this)
    }

    override fun onGetCampaignSuccess(campaignsDataListResultModel: CampaignsDataListResultModel) {
        presenter!!.didFinishSuccessfulGetCampaignsList(campaignsDataListResultModel)
    }

    override fun onGetCampaignFailure(campaignsDataListResultModel: CampaignsDataListResultModel) {
        presenter!!.didFinishUnSuccessfulGetCampaignsList(campaignsDataListResultModel)
    }
}
