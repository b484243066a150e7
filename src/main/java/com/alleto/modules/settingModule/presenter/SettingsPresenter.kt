/*
 * Connects the settings view to the interactor. Each user action shows the shared progress bar and
 * starts one interactor request. The matching interactor callback dismisses the bar, then updates
 * the view, shows an alert, or asks the router to leave the module. Because the bar is one shared
 * singleton, each request path relies on its callback to hide it. The initial load passes false,
 * while pull-to-refresh and refresh-after-edit both pass true.
 */
package com.alleto.modules.settingModule.presenter

import com.alleto.application.AlleToApplication
import com.alleto.modules.settingModule.interactor.SettingsModuleInteractorOutProtocol
import com.alleto.modules.settingModule.interactor.SettingsModuleUseCase
import com.alleto.modules.settingModule.router.SettingsRouter
import com.alleto.modules.settingModule.service.model.UpdateUserProfileDetailsRequestModel
import com.alleto.modules.settingModule.service.model.UploadProfileImageRequestModel
import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.modules.settingModule.view.SettingView
import com.alleto.services.auth.model.logout.LogoutRequestModel
import com.alleto.services.auth.model.logout.LogoutResultModel
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

/**
 * The presenter keeps references to the view, interactor and router. It is registered as the
 * interactor's output, so the didFinish callbacks below arrive from that interactor.
 */
class SettingsPresenter(var view: SettingView,var interactor: SettingsModuleUseCase, var router:SettingsRouter):SettingsModulePresentation,SettingsModuleInteractorOutProtocol {

    override fun getUserProfileDetailsForView(){
        showProgress()
        // The interactor decides what the boolean changes. Only this first-load path passes false.
        interactor.getUserProfileDetails(false)
    }

    override fun didPullToRefreshGesture(){
        showProgress()
        interactor.getUserProfileDetails(true)
    }

    override fun didRefreshUpdatedProfileData(){
        showProgress()
        interactor.getUserProfileDetails(true)
    }

    override fun didLogoutButtonClick() {
        showProgress()
        // The progress bar goes up before the token fetch. The logout request is sent only inside
        // the token callback, with the token and the app's version name. The application instance
        // and the version info are both force-unwrapped, so a null in either throws there.
        Utility.getFirebaseToken { refreshedToken ->
            interactor.clearUserToken(LogoutRequestModel(refreshedToken,Utility.getVersionName(
                AlleToApplication.instance!!.applicationContext)!!.versionName))
        }
    }

    override fun saveUserProfileImage(_uploadProfileImageRequestModel : UploadProfileImageRequestModel) {
        showProgress()
        interactor.saveUserProfileImage(_uploadProfileImageRequestModel)
    }

    override fun saveUserProfileDetails(_updateUserProfileDetailsRequestModel : UpdateUserProfileDetailsRequestModel) {
        showProgress()
        interactor.saveUserProfileDetails(_updateUserProfileDetailsRequestModel)
    }

    override fun deleteAccount() {
        showProgress()
        interactor.deleteUserAccount()
    }

    override fun didFinishSuccessfulUserProfileDetails(_result: UserProfileResultModel?) {
        hideProgress()
        // The success callback force-unwraps the result, so the interactor must never report
        // success with a null model.
        view.updateUserProfile(_result!!)
    }

    override fun didFinishUnSuccessfulUserProfileDetails() {
        hideProgress()
        // Failure callbacks for profile operations carry no payload, so the alert uses a fixed
        // message from Utility.changeString.
        view.showAlert(Utility.changeString.unabletoFeatchProfileData.toString())
    }

    override fun didFinishSuccessfulSaveUserProfileImage(_updatedUserProfileImageResult: UserProfileResultModel?) {
        hideProgress()
        view.updatedUserProfileImage(_updatedUserProfileImageResult!!)
    }

    override fun didFinishUnSuccessfulSaveUserProfileImage() {
        hideProgress()
        view.showAlert(Utility.changeString.failedToUpdateProfileImage.toString())
    }

    override fun didFinishSuccessfulSaveUserProfileDetails(_updatedUserProfileDetailsResult:UserProfileResultModel?) {
        hideProgress()
        view.editedUpdateUserProfileDetails(_updatedUserProfileDetailsResult!!)
    }

    override fun didFinishUnSuccessfulSaveUserProfileDetails() {
        hideProgress()
        view.showAlert(Utility.changeString.failedToUpdateProfileDetails.toString())
    }

    override fun didFinishSuccessfulLogout(logoutResultModel: LogoutResultModel) {
        hideProgress()
        // A successful logout leaves the view alone and hands navigation to the router.
        router.logoutFromSettingsModule()
    }

    override fun didFinishUnSuccessfulLogout(logoutResultModel: LogoutResultModel) {
        hideProgress()
        // Logout and delete failures show the server's message. A null message becomes the text
        // "null" through toString.
        view.showAlert(logoutResultModel.message.toString())
    }

    override fun didFinishSuccessfulDeleteAccount(deleteAccountResultModel: DeleteAccountResultModel) {
        hideProgress()
        // Unlike logout, a successful delete is passed to the view with its result instead of
        // going through the router.
        view.deleteAccount(deleteAccountResultModel)
    }

    override fun didFinishUnSuccessfulDeleteAccount(deleteAccountResultModel: DeleteAccountResultModel) {
        hideProgress()
        view.showAlert(deleteAccountResultModel.message.toString())
    }

    fun showProgress() {
        // The bar takes its theme from the view. The singleton and the theme are both
        // force-unwrapped, so either one being null throws.
        ProgressBarView.instance!!.showProgress(view.theme!!)
    }

    fun hideProgress() {
        ProgressBarView.instance!!.dismissProgress()
    }
}
