package com.alleto.modules.settingModule.interactor

import com.alleto.modules.settingModule.service.model.UpdateUserProfileDetailsRequestModel
import com.alleto.modules.settingModule.service.model.UploadProfileImageRequestModel
import com.alleto.services.auth.model.logout.LogoutRequestModel

/**
 * These are the requests the presenter makes of the interactor. Results come back through
 * SettingsModuleInteractorOutProtocol, not as return values.
 */
interface SettingsModuleUseCase {

    /**
     * To get user profile details from server
     */
    fun getUserProfileDetails(refresh: Boolean)

    /**
     * To update user profile details in server
     */
    fun saveUserProfileDetails(_updateUserProfileDetailsRequestModel: UpdateUserProfileDetailsRequestModel)

    /**
     * To update user profile image in server
     */
    fun saveUserProfileImage(_uploadProfileImageRequestModel: UploadProfileImageRequestModel)

    /**
     * To clear user token in server
     */
    fun clearUserToken(logoutRequestModel: LogoutRequestModel)

    /**
     * To delete user account
     */
    fun deleteUserAccount()
}
