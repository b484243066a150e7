/*
 * Declares the callbacks SettingService reports to, as success and failure pairs for profile
 * fetch, image upload, profile update, token clearing and account deletion; each request's outcome
 * goes to one method of its pair.
 */
package com.alleto.modules.settingModule.service

import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.services.auth.model.logout.LogoutResultModel

interface SettingServiceCallBack {
    fun onGetUserProfileFailure(userProfileResultModel: UserProfileResultModel)
    fun onGetUserProfileSuccess(userProfileResultModel: UserProfileResultModel)
    fun onTokenClearSuccess(logoutResultModel: LogoutResultModel)
    fun onTokenClearFailure(logoutResultModel: LogoutResultModel)
    fun onUploadProfileImageFailure(userProfileResultModel: UserProfileResultModel)
    fun onUploadProfileImageSuccess(userProfileResultModel: UserProfileResultModel)
    fun onUpdateUserProfileFailure(userProfileResultModel: UserProfileResultModel)
    fun onUpdateUserProfileSuccess(userProfileResultModel: UserProfileResultModel)
    /**
     * Both delete callbacks receive models built locally with fixed text, never the server's
     * response.
     */
    fun onDeleteAccountSuccess(deleteAccountResultModel: DeleteAccountResultModel)
    fun onDeleteAccountUnSuccess(deleteAccountResultModel: DeleteAccountResultModel)

}
