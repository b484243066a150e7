package com.alleto.modules.settingModule.interactor

import com.alleto.modules.settingModule.service.SettingService
import com.alleto.modules.settingModule.service.SettingServiceCallBack
import com.alleto.modules.settingModule.service.model.UpdateUserProfileDetailsRequestModel
import com.alleto.modules.settingModule.service.model.UploadProfileImageRequestModel
import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.services.auth.model.logout.LogoutRequestModel
import com.alleto.services.auth.model.logout.LogoutResultModel

/**
 * Each request goes to the SettingService singleton with this object as the callback, and each
 * callback is relayed to presenter. presenter must be set before any result arrives.
 */
class SettingsInteractor : SettingsModuleUseCase, SettingServiceCallBack {

    // MARK: - Module Presenter reference
    var presenter: SettingsModuleInteractorOutProtocol? = null

    /**
     * To get user profile details from server, or from the cached data unless a refresh is requested
     */
    override fun getUserProfileDetails(refresh: Boolean) {

        // With refresh, the server is always queried. Otherwise cached data is used, and the
        // server is asked only when the cache is null.
        if (refresh) {
            SettingService.getInstance()!!.getUserProfileApi(this)
        } else {
            val userProfileData = SettingService.getInstance()!!.getUserProfileData()
            if (userProfileData != null) {
                // A cache hit answers the presenter at once, with no service callback involved.
                presenter!!.didFinishSuccessfulUserProfileDetails(userProfileData)
            } else {
                SettingService.getInstance()!!.getUserProfileApi(this)
            }
        }
    }

    /**
     * To update user profile image in server
     */
    override fun saveUserProfileImage(_uploadProfileImageRequestModel: UploadProfileImageRequestModel) {
        SettingService.getInstance()!!.uploadProfileImage(_uploadProfileImageRequestModel, this)
    }

    /**
     * To update user profile details in server
     */
    override fun saveUserProfileDetails(_updateUserProfileDetailsRequestModel: UpdateUserProfileDetailsRequestModel) {
        SettingService.getInstance()!!.UpdateUserProfileApi(_updateUserProfileDetailsRequestModel, this)
    }

    override fun clearUserToken(logoutRequestModel: LogoutRequestModel) {
        SettingService.getInstance()!!.removeToken(logoutRequestModel, this)
    }

    /**
     * To delete user account
     */
    override fun deleteUserAccount() {
        SettingService.getInstance()!!.deleteAccount(this)
    }

    /********************************** Callbacks from SettingService for user profile details */
    /**
     * Callback for successful user profile details
     */
    override fun onGetUserProfileSuccess(userProfileResultModel: UserProfileResultModel) {
        // The fetched profile is cached before the presenter is notified, so a later
        // getUserProfileDetails(false) returns it without a request.
        SettingService.getInstance()!!.saveUserProfileData(userProfileResultModel)

        presenter!!.didFinishSuccessfulUserProfileDetails(userProfileResultModel)
    }

    /**
     * Callback for un successful user profile details
     */
    override fun onGetUserProfileFailure(userProfileResultModel: UserProfileResultModel) {
        presenter!!.didFinishUnSuccessfulUserProfileDetails()
    }

    /********************************** Callbacks from SettingService for profile image upload */
    /**
     * Callback for successful upload profile image
     */
    override fun onUploadProfileImageSuccess(userProfileResultModel: UserProfileResultModel) {

        // Unlike the fetch and update paths, the upload result is not written to the cached
        // profile data.
        presenter!!.didFinishSuccessfulSaveUserProfileImage(userProfileResultModel)
    }

    /**
     * Callback for un successful upload profile image
     */
    override fun onUploadProfileImageFailure(userProfileResultModel: UserProfileResultModel) {
        presenter!!.didFinishUnSuccessfulSaveUserProfileImage()
    }


    /********************************** Callbacks from SettingService for Update user profile data */
    /**
     * Callback for successful Update user profile data
     */
    override fun onUpdateUserProfileSuccess(userProfileResultModel: UserProfileResultModel) {
        // Successful updates also overwrite the cache, so non-refresh reads return the updated
        // profile.
        SettingService.getInstance()!!.saveUserProfileData(userProfileResultModel)
        presenter!!.didFinishSuccessfulSaveUserProfileDetails(userProfileResultModel)
    }

    /**
     * Callback for un successful Update user profile data
     */
    override fun onUpdateUserProfileFailure(userProfileResultModel: UserProfileResultModel) {

        presenter!!.didFinishUnSuccessfulSaveUserProfileDetails()
    }

    override fun onTokenClearSuccess(logoutResultModel: LogoutResultModel) {
        presenter!!.didFinishSuccessfulLogout(logoutResultModel)
    }

    override fun onTokenClearFailure(logoutResultModel: LogoutResultModel) {
        presenter!!.didFinishUnSuccessfulLogout(logoutResultModel)
    }

    /**
     * Callback for successful Delete Account
     */
    override fun onDeleteAccountSuccess(deleteAccountResultModel: DeleteAccountResultModel) {
        presenter!!.didFinishSuccessfulDeleteAccount(deleteAccountResultModel)
    }

    /**
     * Callback for un successful Delete Account
     */
    override fun onDeleteAccountUnSuccess(deleteAccountResultModel: DeleteAccountResultModel) {
        presenter!!.didFinishUnSuccessfulDeleteAccount(deleteAccountResultModel)
    }
}
