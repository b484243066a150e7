/*
 * Drives the campaign details screen: view actions become interactor requests or router
 * navigations, and interactor results become view updates. Each network request shows the shared
 * progress indicator first. Each of the four result callbacks hides it before updating the view,
 * so the indicator clears whichever way a request ends. Navigation calls go straight to the router
 * without progress or state. The only state kept is the event id fixed at construction, which is
 * sent with every list request.
 */
package com.alleto.modules.userCampaignDetailsModule.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.application.AlleToApplication
import com.alleto.modules.userCampaignDetailsModule.interactor.UserCampaignDetailsInteractor
import com.alleto.modules.userCampaignDetailsModule.interactor.UserCampaignDetailsModuleInteractorOutProtocol
import com.alleto.modules.userCampaignDetailsModule.router.UserCampaignDetailsRouter
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalRequestModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalResultModel
import com.alleto.modules.userCampaignDetailsModule.service.model.UserCampaignResultModel
import com.alleto.modules.userCampaignDetailsModule.view.UserCampaignDetailsView
import com.alleto.services.model.CampaignRequestModel
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

class UserCampaignDetailsPresenter(var view: UserCampaignDetailsView, var interactor : UserCampaignDetailsInteractor, var router : UserCampaignDetailsRouter, var eventId : Int): UserCampaignDetailsModulePresentation,
    UserCampaignDetailsModuleInteractorOutProtocol {

    override fun getHomeListForView() {
        showProgress()
        interactor.getHomeList(CampaignRequestModel(eventId, Utility.getVersionName(AlleToApplication.getInstance()!!.applicationContext)!!.versionName.toDouble()))
    }

    override fun didPullToRefreshGesture() {
        // A pull-to-refresh repeats the full load, including the progress indicator.
        getHomeListForView()
    }

    override fun updateUserGoal(updateUserGoalRequestModel: UpdateUserGoalRequestModel) {
        showProgress()
        interactor.updateUserGoal(updateUserGoalRequestModel)
    }

    /**
     * Each navigation method forwards its arguments to the router unchanged.
     */
    override fun addWorkout(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {
        router.sendToAddWorkoutModule(childFragmentManager, frameCon, currentFragment)
    }

    override fun getAllWorkoutAndActivity(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {
        router.sendToWorkoutModule(childFragmentManager, frameCon, currentFragment)
    }

    override fun scrapBook(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {
        router.sendToScrapBookModule(childFragmentManager, frameCon, currentFragment)
    }

    override fun leaderBoard(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment, type : Bundle) {
        router.sendToLeaderBoardModule(childFragmentManager, frameCon, currentFragment, type)
    }

    override fun notification(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {
        router.sendToNotificationModule(childFragmentManager, frameCon, currentFragment)
    }

    override fun openRecordWorkout() {
        router.sendToRecordWorkout()
    }

    override fun didFinishSuccessfulGetHomeList(campaignData: List<LinkedTreeMap<*, *>>) {
        hideProgress()
        view.getApiData(campaignData)
    }

    /**
     * The failure model is not read; the user sees a fixed message from Utility.changeString.
     */
    override fun didFinishUnSuccessfulGetHomeList(userCampaignResultModel: UserCampaignResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoFeatchUserCampaignData.toString())
    }

    /**
     * Progress is hidden before the view receives the result, matching the other callbacks.
     */
    override fun didFinishSuccessfulUpdateGoal(updateUserGoalResultModel: UpdateUserGoalResultModel) {
        hideProgress()
        view.getUpdateUserGoal(updateUserGoalResultModel)
    }

    override fun didFinishUnSuccessfulUpdateGoal(updateUserGoalResultModel: UpdateUserGoalResultModel) {
        hideProgress()
        view.showAlert(Utility.changeString.failedToUpdateUserCampaignsDetails.toString())
    }

    fun showProgress(){
        // Uses a single shared ProgressBarView instance; view.theme must be non-null or !! throws.
        ProgressBarView.getInstance()!!.showProgress(view.theme!!)
    }

    fun hideProgress(){
        // Called first in each of the four result callbacks.
        ProgressBarView.getInstance()!!.dismissProgress()
    }
}
