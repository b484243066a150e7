/*
 * Sends a token-validation request for an event id and key, built from the logged-in user's stored
 * details, and reports the outcome asynchronously through a ValidateAuthCallBack. The shared
 * instance is created lazily by the synchronized instance getter, which also creates the companion
 * Preference. A ValidateResultToken can be saved to preferences as JSON with saveValidateResponse
 * and read back with validateResponse. A non-success HTTP code and a transport failure both report
 * the same generic message through getUnSuccessValidResponse.
 */
package com.alleto.services.auth

import android.content.Context

import com.alleto.application.AlleToApplication
import com.alleto.services.auth.model.validateToken.ValidateRequestToken
import com.alleto.services.auth.model.validateToken.ValidateResultToken
import com.alleto.utilities.Constants
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* get the response from server and perform the action according to type and perform action*/
class ValidateAuthService {

    /**
     * The shared service and its Preference are set together, on the first access to instance.
     */
    companion object {
        private var mAuthService: ValidateAuthService? = null
        private lateinit var preference: Preference

        /**
         * Synchronized so that concurrent first calls cannot each create a service and a
         * Preference.
         */
        @get:Synchronized
        val instance: ValidateAuthService
            get() {
                if (mAuthService == null) {
                    mAuthService = ValidateAuthService()
                    preference = Preference(AlleToApplication.instance?.applicationContext!!)
                }
                return mAuthService as ValidateAuthService
            }
    }

    /**
     * Creates a new API proxy from the shared Retrofit object on every call.
     */
    private fun getHttpClient(): ValidateAuthApi {
        return ValidateApiService.retrofitObj!!.create(ValidateAuthApi::class.java)
    }

    /*
     * Make calls related to validate. */
    //-----------------------------------Validate Response-----------------------------------------------------------
    fun validateToken(event_id: Int, key: String, validateAuthCallBack: ValidateAuthCallBack) {
        val httpClient = getHttpClient()
        // The request combines AuthService's stored login details with the given event id and key.
        val validateResultModelRequest = ValidateRequestToken(AuthService.instance!!.loginUserDetail, event_id, key)
        val call = httpClient.validateApi(Constants.ValidateToken, validateResultModelRequest)
        // enqueue runs the call asynchronously, and the result arrives in exactly one of the two
        // overrides below.
        call.enqueue(object : Callback<ValidateResultToken> {
            override fun onResponse(call: Call<ValidateResultToken>, response: Response<ValidateResultToken>) {
                // isSuccessful is true only for 2xx codes, so any other code takes the
                // generic-message path.
                if (response.isSuccessful) {
                    validateAuthCallBack.getSuccessValidResponse(response.body()!!)
                } else {
                    validateAuthCallBack.getUnSuccessValidResponse(Utility.changeString.somthingWentWrong.toString())
                }
            }

            // Covers network or conversion errors; the throwable itself is not passed on.
            override fun onFailure(call: Call<ValidateResultToken>, t: Throwable) {
                validateAuthCallBack.getUnSuccessValidResponse(Utility.changeString.somthingWentWrong.toString())
            }
        })
    }

    /**
     * Clears the stored value through the companion Preference, then writes the serialized token
     * through a fresh Preference.
     */
    fun saveValidateResponse(validateResultToken: ValidateResultToken) {
        preference.setValidateResponse("")
        val preference = Preference(AlleToApplication.instance?.applicationContext!!)
        val loginData = Gson().toJson(validateResultToken)
        preference.setValidateResponse(loginData)
    }

    /**
     * Yields null when reading or parsing throws, because the exception is caught and loginData
     * keeps its null default.
     */
    val validateResponse: ValidateResultToken?
        get() {
            var loginData: ValidateResultToken? = null
            try {
                val preference = Preference(AlleToApplication.instance?.applicationContext!!)
                loginData = Gson().fromJson(preference.getValidateResponse(), ValidateResultToken::class.java)
            } catch (e: Exception) {
            }
            return loginData
        }

}
