/*
 * Callbacks through which SettingsInteractor reports finished service requests to its presenter,
 * with one success and one failure method per operation. Successful profile fetch, profile save
 * and image upload calls carry a nullable UserProfileResultModel, while their failure calls carry
 * nothing.
 */
package com.alleto.modules.settingModule.interactor

import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.services.auth.model.logout.LogoutResultModel

interface SettingsModuleInteractorOutProtocol {
    /**
     * To notify presenter about didFinishSuccessfulUserProfileDetails
     *
     */
    fun didFinishSuccessfulUserProfileDetails(_result: UserProfileResultModel?)

    /**
     * To notify presenter about didFinishUnSuccessfulUserProfileDetails
     *
     */
    fun didFinishUnSuccessfulUserProfileDetails()

    /**
     * To notify presenter about didFinishSuccessfulSaveUserProfileDetails
     *
     */
    fun didFinishSuccessfulSaveUserProfileDetails(_updatedUserProfileDetailsResult: UserProfileResultModel?)

    /**
     * To notify presenter about didFinishUnSuccessfulSaveUserProfileDetails
     *
     */
    fun didFinishUnSuccessfulSaveUserProfileDetails()


    /**
     * To notify presenter about didFinishSuccessfulSaveUserProfileImage
     *
     */
    fun didFinishSuccessfulSaveUserProfileImage(_updatedUserProfileImageResult: UserProfileResultModel?)

    /**
     * To notify presenter about didFinishUnSuccessfulSaveUserProfileImage
     *
     */
    fun didFinishUnSuccessfulSaveUserProfileImage()

    /**
     * Logout results come from clearing the token, and both outcomes pass the LogoutResultModel
     * on, unlike the profile failure callbacks.
     */
    fun didFinishSuccessfulLogout(logoutResultModel: LogoutResultModel)
    fun didFinishUnSuccessfulLogout(logoutResultModel: LogoutResultModel)

    /**
     * Delete account results reach the presenter with the DeleteAccountResultModel on both success
     * and failure.
     */
    fun didFinishSuccessfulDeleteAccount(deleteAccountResultModel: DeleteAccountResultModel)
    fun didFinishUnSuccessfulDeleteAccount(deleteAccountResultModel: DeleteAccountResultModel)
}
