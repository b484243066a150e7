/*
 * Runs the settings-screen network calls (fetch profile, upload a profile image, update profile
 * details, log out, delete the account) and caches the profile as JSON in Preference. Callers get
 * the shared instance through getInstance, then pass a SettingServiceCallBack to a request method.
 * Each method builds a SettingApi from the shared Retrofit object, enqueues the request
 * asynchronously and reports through the matching success or failure callback. Failures always
 * arrive as a freshly built result model whose message comes from Utility.changeString, or from
 * the server's error body for profile update and logout.
 */
package com.alleto.modules.settingModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.settingModule.service.model.UpdateUserProfileDetailsRequestModel
import com.alleto.modules.settingModule.service.model.UploadProfileImageRequestModel
import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.services.auth.model.logout.LogoutRequestModel
import com.alleto.services.auth.model.logout.LogoutResultModel
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor is public, but preference is only initialised inside getInstance, so
 * saveUserProfileData and getUserProfileData require that getInstance has run at least once.
 */
class SettingService {

    companion object {
        /**
         * The single shared instance, created lazily on the first getInstance call.
         */
        private var mAuthService: SettingService? = null
        /**
         * Set once, together with the first instance, and read only by the profile cache methods
         * at the end of the class.
         */
        private lateinit var preference: Preference
        @Synchronized
        fun getInstance(): SettingService {
            if (mAuthService == null) {
                mAuthService = SettingService()
                // AlleToApplication.context must already be set before the first call,
                // or the non-null assertion throws here.
                preference = Preference(AlleToApplication.context!!)
            }
            // Non-null after the block above, so this assertion cannot fail.
            return mAuthService!!
        }
    }

    /**
     * Asks the shared Retrofit object for a new SettingApi proxy on every request;
     * AuthApiService.retrofitObj must already be set or the assertion throws.
     */
    private fun getHttpClient(): SettingApi {
        return AuthApiService.retrofitObj!!.create(SettingApi::class.java)
    }

    /**
     * Transport errors and non-2xx replies both yield a model carrying only the
     * unabletoFeatchProfileData text; the server's error body is not read here.
     */
    fun getUserProfileApi(settingAuthServiceCallBack: SettingServiceCallBack) {
        getHttpClient().getUserProfile().enqueue(object : Callback<UserProfileResultModel> {
            override fun onFailure(call: Call<UserProfileResultModel>, t: Throwable) {
                val userProfileResultModel = UserProfileResultModel()
                // The Throwable t is not inspected, so callers cannot tell a timeout from a
                // missing connection.
                userProfileResultModel.message = Utility.changeString.unabletoFeatchProfileData.toString()
                settingAuthServiceCallBack.onGetUserProfileFailure(userProfileResultModel)
            }

            override fun onResponse(call: Call<UserProfileResultModel>, response: Response<UserProfileResultModel>) {
                if (response.isSuccessful) {
                    // A 2xx reply is expected to carry a body; an empty one makes the assertion
                    // throw inside the callback instead of reaching either handler.
                    settingAuthServiceCallBack.onGetUserProfileSuccess(response.body()!!)
                } else {
                    val userProfileResultModel = UserProfileResultModel()
                    userProfileResultModel.message = Utility.changeString.unabletoFeatchProfileData.toString()
                    settingAuthServiceCallBack.onGetUserProfileFailure(userProfileResultModel)
                }
            }
        })
    }

    /**
     * Same shape as getUserProfileApi: both failure paths send failedToUpdateProfileImage, and
     * success passes the server's returned profile model through unchanged.
     */
    fun uploadProfileImage(uploadProfileImageRequestModel: UploadProfileImageRequestModel, settingAuthServiceCallBack: SettingServiceCallBack) {
        getHttpClient().updateProfileImage(uploadProfileImageRequestModel).enqueue(object : Callback<UserProfileResultModel> {
            override fun onFailure(call: Call<UserProfileResultModel>, t: Throwable) {
                val userProfileResultModel = UserProfileResultModel()
                userProfileResultModel.message = Utility.changeString.failedToUpdateProfileImage.toString()
                settingAuthServiceCallBack.onUploadProfileImageFailure(userProfileResultModel)
            }

            override fun onResponse(call: Call<UserProfileResultModel>, response: Response<UserProfileResultModel>) {
                if (response.isSuccessful) {
                    settingAuthServiceCallBack.onUploadProfileImageSuccess(response.body()!!)
                } else {
                    val userProfileResultModel = UserProfileResultModel()
                    userProfileResultModel.message = Utility.changeString.failedToUpdateProfileImage.toString()
                    settingAuthServiceCallBack.onUploadProfileImageFailure(userProfileResultModel)
                }
            }
        })
    }

    /**
     * Unlike the fetch and image calls, a non-2xx reply here can surface the server's own message.
     */
    fun UpdateUserProfileApi(updateUserProfileDetailsRequestModel: UpdateUserProfileDetailsRequestModel, settingAuthServiceCallBack: SettingServiceCallBack) {
        getHttpClient().updateUserProfile(updateUserProfileDetailsRequestModel).enqueue(object : Callback<UserProfileResultModel> {
            override fun onFailure(call: Call<UserProfileResultModel>, t: Throwable) {
                val userProfileResultModel = UserProfileResultModel()
                userProfileResultModel.message = Utility.changeString.failedToUpdateProfileImage.toString()
                settingAuthServiceCallBack.onUpdateUserProfileFailure(userProfileResultModel)
            }

            override fun onResponse(call: Call<UserProfileResultModel>, response: Response<UserProfileResultModel>) {
                if (response.isSuccessful) {
                    settingAuthServiceCallBack.onUpdateUserProfileSuccess(response.body()!!)
                } else {

                    // The error body is read as UserProfileResultModel JSON so that the server's
                    // own message reaches the caller. Only message is copied into the fresh model;
                    // a body that is empty or not JSON gives the transport failure's message.
                    val typeToken = object : TypeToken<UserProfileResultModel>() {}.type
                    // Catching Exception also covers the assertion when errorBody is null, so that
                    // case falls back to the fixed text as well.
                    val result = try { Gson().fromJson<UserProfileResultModel>(response.errorBody()!!.charStream(), typeToken) } catch (e: Exception) { null }

                    val userProfileResultModel = UserProfileResultModel()
                    userProfileResultModel.message = result?.message ?: Utility.changeString.failedToUpdateProfileImage.toString()
                    settingAuthServiceCallBack.onUpdateUserProfileFailure(userProfileResultModel)
                }
            }
        })
    }

    /**
     * Sends the logout request; success forwards the server's LogoutResultModel as is, while both
     * failure paths share the somthingWentWrong fallback.
     */
    fun removeToken(logoutRequestModel: LogoutRequestModel, settingAuthServiceCallBack: SettingServiceCallBack) {
        getHttpClient().logoutApi(logoutRequestModel).enqueue(object : Callback<LogoutResultModel> {
            override fun onResponse(call: Call<LogoutResultModel>, response: Response<LogoutResultModel>) {
                if (response.isSuccessful) {
                    settingAuthServiceCallBack.onTokenClearSuccess(response.body()!!)
                } else {
                    // The error body is parsed as LogoutResultModel JSON, and only its message is
                    // forwarded; a body that is empty or not JSON gives the transport failure's
                    // message.
                    val typeToken = object : TypeToken<LogoutResultModel>() {}.type
                    val result = try { Gson().fromJson<LogoutResultModel>(response.errorBody()!!.charStream(), typeToken) } catch (e: Exception) { null }
                    val logoutResultModel = LogoutResultModel()
                    logoutResultModel.message = result?.message ?: Utility.changeString.somthingWentWrong.toString()
                    settingAuthServiceCallBack.onTokenClearFailure(logoutResultModel)
                }
            }

            override fun onFailure(call: Call<LogoutResultModel>, t: Throwable) {
                // Any exception thrown while building the model or inside onTokenClearFailure is
                // printed and swallowed, so it does not propagate out of Retrofit's failure
                // handler.
                try {
                    val logoutResultModel = LogoutResultModel()
                    logoutResultModel.message = Utility.changeString.somthingWentWrong.toString()
                    settingAuthServiceCallBack.onTokenClearFailure(logoutResultModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The response body is never read: success and failure models are built locally, so the caller
     * only sees the fixed delete_account_success or delete_account_fail text.
     */
    fun deleteAccount(settingAuthServiceCallBack: SettingServiceCallBack) {
        getHttpClient().deleteAccount().enqueue(object : Callback<DeleteAccountResultModel> {
            override fun onResponse(call: Call<DeleteAccountResultModel>, response: Response<DeleteAccountResultModel>) {
                if (response.isSuccessful) {
                    val deleteAccountResultModel = DeleteAccountResultModel()
                    deleteAccountResultModel.message = Utility.changeString.delete_account_success.toString()
                    settingAuthServiceCallBack.onDeleteAccountSuccess(deleteAccountResultModel)
                } else {
                    val deleteAccountResultModel = DeleteAccountResultModel()
                    deleteAccountResultModel.message = Utility.changeString.delete_account_fail.toString()
                    settingAuthServiceCallBack.onDeleteAccountUnSuccess(deleteAccountResultModel)
                }
            }

            // Network errors are reported exactly like non-2xx replies, through
            // onDeleteAccountUnSuccess.
            override fun onFailure(call: Call<DeleteAccountResultModel>, t: Throwable) {
                val deleteAccountResultModel = DeleteAccountResultModel()
                deleteAccountResultModel.message = Utility.changeString.delete_account_fail.toString()
                settingAuthServiceCallBack.onDeleteAccountUnSuccess(deleteAccountResultModel)
            }
        })
    }

    /**
     * Serialises the whole model with Gson into one string, replacing any profile cached before;
     * getUserProfileData reverses this.
     */
    fun saveUserProfileData(userProfileResultModel: UserProfileResultModel) {
        val jsonString = Gson().toJson(userProfileResultModel)
        preference.setUserProfileData(jsonString)
    }

    /**
     * Reads the cached JSON back; if parsing throws, the exception is printed and null is
     * returned, so callers must handle a missing profile.
     */
    fun getUserProfileData(): UserProfileResultModel? {
        var userProfileResultModel: UserProfileResultModel? = null
        val json = preference.getUserProfileData()
        try {
            userProfileResultModel = Gson().fromJson(json, UserProfileResultModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return userProfileResultModel
    }
}
