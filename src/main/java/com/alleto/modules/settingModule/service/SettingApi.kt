/*
 * Declares the Retrofit endpoints for settings: fetching and updating the profile, updating the
 * profile image, logging out and deleting the account. Each method returns an unexecuted Call, so
 * the caller decides whether to execute or enqueue it. Request models go in the body through
 * @Body, serialized by whatever converter the Retrofit instance uses.
 */
package com.alleto.modules.settingModule.service

import com.alleto.modules.settingModule.service.model.UpdateUserProfileDetailsRequestModel
import com.alleto.modules.settingModule.service.model.UploadProfileImageRequestModel
import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.services.auth.model.logout.LogoutRequestModel
import com.alleto.services.auth.model.logout.LogoutResultModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SettingApi {

    /**
     * The request carries no parameters or body.
     */
    @GET("portal_dev/v4/api/get_user_profile.php")
    fun getUserProfile(): Call<UserProfileResultModel>

    @POST("portal_dev/v4/api/update_user_profile.php")
    fun updateUserProfile(@Body updateUserProfileDetailsRequestModel: UpdateUserProfileDetailsRequestModel): Call<UserProfileResultModel>

    /**
     * This posts to the same path as updateUserProfile. Only the body model differs, and the
     * response type is the same.
     */
    @POST("portal_dev/v4/api/update_user_profile.php")
    fun updateProfileImage(@Body uploadProfileImageRequestModel: UploadProfileImageRequestModel): Call<UserProfileResultModel>

    @POST("portal_dev/v4/api/logout.php")
    fun logoutApi(@Body logoutRequestModel: LogoutRequestModel): Call<LogoutResultModel>

    /**
     * This request carries no body and names no account in its parameters.
     */
    @POST("portal_dev/v4/api/delete_account.php")
    fun deleteAccount() : Call<DeleteAccountResultModel>
}
