/*
 * Declares the actions the settings screen can ask its presenter for: loading and refreshing the
 * profile, saving the profile image or details, logging out and deleting the account.
 */
package com.alleto.modules.settingModule.presenter

import com.alleto.modules.settingModule.service.model.UpdateUserProfileDetailsRequestModel
import com.alleto.modules.settingModule.service.model.UploadProfileImageRequestModel

interface SettingsModulePresentation {
    fun getUserProfileDetailsForView()
    fun didPullToRefreshGesture()
    fun didRefreshUpdatedProfileData()
    fun didLogoutButtonClick()
    fun saveUserProfileImage(_uploadProfileImageRequestModel : UploadProfileImageRequestModel)
    fun saveUserProfileDetails(_updateUserProfileDetailsRequestModel : UpdateUserProfileDetailsRequestModel)
    fun deleteAccount()
}
