/*
 * Process-wide view object that relays presenter results to the attached
 * UserCampaignDetailsFragment and shows toasts. It caches the theme color and the campaign context
 * (event id and active flag). It forwards API data and goal-update replies to the fragment, and
 * each forward is skipped while no fragment is set.
 */
package com.alleto.modules.userCampaignDetailsModule.view

import com.alleto.application.AlleToApplication
import com.alleto.modules.userCampaignDetailsModule.presenter.UserCampaignDetailsModulePresentation
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalResultModel
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

class UserCampaignDetailsView: UserCampaignDetailsModuleView {

    var fragment: UserCampaignDetailsFragment? = null
    var theme: Int? = null

    var eventId:Int? = null
    var isActiveCampaign:Boolean? = null

    var presenter: UserCampaignDetailsModulePresentation? = null


    fun getApiData(campaignData: List<LinkedTreeMap<*, *>>) {
        this.fragment?.updateUIForView(campaignData)
    }

    fun setTheme(theme: Any) {
        // The caller must pass an Int, because any other type throws ClassCastException.
        this.theme = theme as Int
    }

    fun setCampaignData(eventId: Int?, isActiveCampaign: Boolean?) {
        this.eventId = eventId
        this.isActiveCampaign = isActiveCampaign
    }

    fun getUpdateUserGoal(updateUserGoalResultModel: UpdateUserGoalResultModel) {
        // The toast and the fragment refresh both happen only when a fragment is attached.
        if (this.fragment!=null){
            this.showAlert(updateUserGoalResultModel.message!!)
            this.fragment!!.updateGoalResponse()
        }

    }

    override fun showAlert(_msg: String) {
        // Any failure, such as a missing application or current activity, is caught and only
        // printed, so asking for a toast never throws to the caller.
        try {
            Utility.showToast(AlleToApplication.getInstance()!!.getCurrentActivity()!!,_msg);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var mHomeTabView: UserCampaignDetailsView? = null

        /**
         * Created lazily on first access, and the synchronized getter stops concurrent callers
         * from building two instances.
         */
        val instance: UserCampaignDetailsView?
            @Synchronized get() {
                if (mHomeTabView == null) mHomeTabView = UserCampaignDetailsView()
                return mHomeTabView
            }
    }
    /**
     * Clears the shared instance so that the next instance access builds a fresh object. The
     * fields of this object are not reset.
     */
    fun release() { mHomeTabView = null }
}
