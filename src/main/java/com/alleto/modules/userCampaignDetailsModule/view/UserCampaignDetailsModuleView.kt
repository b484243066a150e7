/*
 * Minimal view contract with a single way to show a message to the user.
 */
package com.alleto.modules.userCampaignDetailsModule.view

interface UserCampaignDetailsModuleView {
    fun showAlert(_msg:String)
}
