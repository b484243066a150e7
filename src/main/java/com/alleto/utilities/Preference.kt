package com.alleto.utilities

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored values (login token, language strings, validate-token response, cached user
 * profile, Google Fit flag), kept in one SharedPreferences file.
 */
class Preference(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("alleto_preferences", Context.MODE_PRIVATE)

    /** The login token; "Blank" (Constants.auth_blank) while nobody is logged in. */
    var jwt: String
        get() = prefs.getString("jwt", Constants.auth_blank)!!
        set(value) = prefs.edit().putString("jwt", value).apply()

    /** The language model as JSON; "" while none is saved. */
    var languageModel: String
        get() = prefs.getString("languageModel", "")!!
        set(value) = prefs.edit().putString("languageModel", value).apply()

    fun setValidateResponse(value: String) = prefs.edit().putString("validateResponse", value).apply()

    fun getValidateResponse(): String? = prefs.getString("validateResponse", null)

    fun setUserProfileData(value: String) = prefs.edit().putString("userProfileData", value).apply()

    fun getUserProfileData(): String? = prefs.getString("userProfileData", null)

    fun setGoogle_fit_integration(value: Int) = prefs.edit().putInt("google_fit_integration", value).apply()

    fun getGoogle_fit_integration(): Int = prefs.getInt("google_fit_integration", 0)

    fun clearAll() = prefs.edit().clear().apply()
}
