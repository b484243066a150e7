/*
 * The presenter calls this to start a campaign fetch. The result arrives asynchronously through
 * the interactor's output protocol.
 */
package com.alleto.modules.campaignListModule.interactor

interface CampaignsListModuleUseCase {
    fun getCampaignsList()
}
