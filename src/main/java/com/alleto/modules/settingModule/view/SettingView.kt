package com.alleto.modules.settingModule.view

import com.alleto.application.AlleToApplication
import com.alleto.modules.settingModule.presenter.SettingsModulePresentation
import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.utilities.Utility

/**
 * Process-wide holder between the settings presenter and the SettingFragment registered with it.
 * Results for no registered fragment are dropped.
 */
class SettingView {

    var presenter: SettingsModulePresentation? = null
    var theme: Int? = null
    private var settingFragment: SettingFragment? = null

    companion object {
        private var mSettingView: SettingView? = null

        @Synchronized
        fun getInstance(): SettingView? {
            if (mSettingView == null) {
                mSettingView = SettingView()
            }
            return mSettingView
        }
    }

    fun setSettingFragment(settingFragment: SettingFragment?) {
        this.settingFragment = settingFragment
    }

    /**
     * The builder keeps the theme untyped; it must be a colour Int.
     */
    fun setTheme(theme: Any?) {
        this.theme = theme as Int?
    }

    fun release() {
        mSettingView = null
    }

    fun deleteUserAccount() {
        presenter?.deleteAccount()
    }

    fun updateUserProfile(userProfileResultModel: UserProfileResultModel) {
        settingFragment?.showProfileData(userProfileResultModel)
    }

    fun editedUpdateUserProfileDetails(userProfileResultModel: UserProfileResultModel) {
        settingFragment?.showProfileData(userProfileResultModel)
    }

    /**
     * Shows the uploaded picture, then reloads the profile from the server so the cached profile
     * gets the new picture too.
     */
    fun updatedUserProfileImage(userProfileResultModel: UserProfileResultModel) {
        settingFragment?.getProfileImage(userProfileResultModel)
        presenter?.didRefreshUpdatedProfileData()
    }

    fun deleteAccount(deleteAccountResultModel: DeleteAccountResultModel) {
        settingFragment?.deleteAccountData(deleteAccountResultModel)
    }

    fun showAlert(_msg: String) {
        try {
            Utility.showToast(AlleToApplication.getInstance()!!.currentActivity!!, _msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
