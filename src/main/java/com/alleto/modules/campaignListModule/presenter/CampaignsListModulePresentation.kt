/*
 * Lists the actions the view triggers on its presenter: the first load, a pull-to-refresh that
 * reloads the same way, and opening a selected campaign.
 */
package com.alleto.modules.campaignListModule.presenter

import android.app.Activity

import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel

interface CampaignsListModulePresentation {
    fun getCampaignsListForView()
    fun didPullToRefreshGesture()
    fun showActiveTabCamp(data: CampaignsDataListResultModel.CampaignsData.UserCampaigns, activity: Activity)
}
