/*
 * Opens the main tab screen, either after login or when the user picks a campaign. There are two
 * entry points. didFinishSuccessfullUserModule gets a Firebase token and asks the server for the
 * active campaign. navigateToSelectedCampaign takes its values from the chosen campaign. Both
 * store their activity in the shared field and then go through sendRespectiveTabStructure and
 * callLanguageApi to sendDataRespectiveTabStructure. That last step resolves the colors and opens
 * the root activity. Both network calls are asynchronous, and their callbacks read the activity
 * field when they run. The activity must therefore be stored before either call is queued.
 */
package com.alleto.modules

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.alleto.R
import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.UserModuleOutProtocol
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.campaignListModule.builder.CampaignsListModuleOutProtocol
import com.alleto.modules.campaignListModule.service.model.CampaignsDataListResultModel
import com.alleto.services.auth.AuthApi
import com.alleto.services.auth.AuthApiService
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.activeCamapign.ActiveCampaignRequestModel
import com.alleto.services.auth.model.activeCamapign.ActiveCampaignResult
import com.alleto.services.auth.model.language.LanguageRequestModel
import com.alleto.services.auth.model.language.LanguageResultModel
import com.alleto.services.googleFit.service.GoogleFitService
import com.alleto.services.language.LanguageManager
import com.alleto.utilities.Utility
import com.alleto.whiteLabel.WhiteLabel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.apache.commons.lang.StringUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.regex.Matcher
import java.util.regex.Pattern

class HomeModuleHelper : UserModuleOutProtocol, AppModuleProtocol,
    CampaignsListModuleOutProtocol {
    /**
     * Set only through setThemeColor. There the cast lets null through, but any non-Int value
     * throws ClassCastException.
     */
    var theme: Int? = null
    /**
     * Sent as the language code of the language request. It is private and never reassigned here,
     * so the request always asks for "en".
     */
    private var selectedLang: String = "en"
    /**
     * A bare placeholder until an entry point assigns the real activity. The callbacks read this
     * field when they run, not when they were queued.
     */
    private var activity = Activity()

    override fun prepareModule() {
    }

    override fun getModuleClassName(): String {
        return "null"
    }

    override fun getModuleView() {
    }

    override fun releaseModule() {
        // Unregisters this helper from the ModulesBuilder singleton. The `!!` throws if that
        // singleton has not been created.
        ModulesBuilder.instance!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme as Int?
    }

    override fun didFinishSuccessfullUserModule(activity: Activity) {
        this.activity = activity
        // The token arrives in a callback, so the active-campaign request is sent only after the
        // token is available.
        Utility.getFirebaseToken {
            apiCall(it)
        }
    }

    override fun navigateToSelectedCampaign(
        data: CampaignsDataListResultModel.CampaignsData.UserCampaigns,
        activity: Activity
    ) {
        // The `!!` here and on the arguments below throws NullPointerException if the campaign
        // lacks an end timestamp, event id, tab count, colors or has_teams.
        var isActiveCamp = Utility.adDate(data.fitness_end_date_ts!!)
        // Stored before the chain starts because the language callback and the final navigation
        // use this activity.
        this.activity = activity
        sendRespectiveTabStructure(
            data.event_id!!,
            data.fitness_start_date_ts.toString(),
            data.fitness_end_date_ts.toString(),
            data.tabsDisplayCount!!,
            isActiveCamp,
            data.campaign_color_hex_code!!,
            data.campaign_text_color_hex_code!!,
            data.has_teams!!,
            data.hasChatList,
            data.campaign_modules
        )
    }

    private fun apiCall(token: String) {
        // Builds a new service proxy from the shared Retrofit object on each call. It throws if
        // retrofitObj is null.
        val api = AuthApiService.retrofitObj!!.create(AuthApi::class.java)
        // The request carries the platform "android", the installed version name and the Firebase
        // token.
        val activeCampaignRequestModel = ActiveCampaignRequestModel(
            "android",
            Utility.getVersionName(activity)!!.versionName, token
        )
        val call = api.activeCampaignApi(activeCampaignRequestModel)
        // Runs asynchronously. Success and HTTP errors arrive in onResponse, while transport
        // failures arrive in onFailure.
        call.enqueue(object : Callback<ActiveCampaignResult> {
            override fun onResponse(
                call: Call<ActiveCampaignResult>,
                response: Response<ActiveCampaignResult>
            ) {

                if (response.isSuccessful) {
                    // A missing active_campaign_id (no active campaign) is taken as 0.
                    val activeCampaignId: Int = response.body()!!.active_campaign_id ?: 0
                    // Version check: a missing or non-numeric version (e.g. "8.27.1") on either
                    // side opens no update screen.
                    if (response.body()!!.latest_app_version.toString() != Utility.getVersionName(
                            activity
                        )!!.versionName.toString() && (Utility.getVersionName(
                            activity
                        )!!.versionName.toString()
                            .toDoubleOrNull() ?: Double.MAX_VALUE) < (response.body()!!.latest_app_version?.toString()
                            ?.toDoubleOrNull() ?: 0.0)
                    ) {
                        // The server's latest version travels to UpdateAppActivity under a key
                        // read from the R.string.version resource.
                        val bundle = Bundle()
                        bundle.putString(
                            activity.resources.getString(R.string.version),
                            response.body()!!.latest_app_version.toString()
                        )
                        AppRouter.openActivity(
                            activity,
                            UpdateAppActivity::class.java.name,
                            bundle
                        )
                        // Finishing here removes the current activity, so no tab screen is opened
                        // on this path.
                        activity.finish()
                    } else {
                        // Any other device value, including null, resets the saved Google Fit
                        // setting to 0.
                        if (response.body()!!.active_device != "googlefit") {
                            GoogleFitService.getInstance()!!.saveGoogleFitSettings(0)
                        }
                        // A missing timestamp becomes "0". A non-numeric value makes toLong throw
                        // NumberFormatException.
                        val fitnessStartDateTs =
                            if (response.body()!!.fitness_start_date_ts != null)
                                response.body()!!.fitness_start_date_ts!!
                            else
                                "0"
                        val fitnessEndDateTs =
                            if (response.body()!!.fitness_end_date_ts != null)
                                response.body()!!.fitness_end_date_ts!!
                            else
                                "0"
                        val isActiveCamp = Utility.adDate(fitnessEndDateTs.toLong())

                        // Server colors replace these defaults only when present. They are
                        // validated later in getFinalColor.
                        val campColorCode =
                            if (response.body()!!.campaign_color_hex_code != null)
                                response.body()!!.campaign_color_hex_code.toString()
                            else
                                "#4F83E8"
                        val campTextColorCode =
                            if (response.body()!!.campaign_text_color_hex_code != null)
                                response.body()!!.campaign_text_color_hex_code.toString()
                            else
                                "#353535"
                        // A null has_teams is treated as false.
                        val hasTeams = if (response.body()!!.has_teams != null)
                            response.body()!!.has_teams!!
                        else
                            false
                        // tabsDisplayCount is required. The `!!` throws if the server omits it.
                        sendRespectiveTabStructure(
                            activeCampaignId,
                            fitnessStartDateTs,
                            fitnessEndDateTs,
                            response.body()!!.tabsDisplayCount!!,
                            isActiveCamp,
                            campColorCode,
                            campTextColorCode,
                            hasTeams,
                            response.body()!!.hasChatList,
                            response.body()!!.campaign_modules
                        )
                    }
                } else {
                    // The error body is read with the success model, so only its message field is
                    // used. An empty or non-JSON body (e.g. a gateway's HTML page) gets the generic
                    // message.
                    val errorBodyType =
                        object : TypeToken<ActiveCampaignResult>() {}.type
                    // Any parse or read failure, including a missing error body, yields null
                    // instead of crashing the callback.
                    val errorResponse: ActiveCampaignResult? =
                        try { Gson().fromJson(response.errorBody()!!.charStream(), errorBodyType) } catch (e: Exception) { null }
                    Utility.showToast(activity, errorResponse?.message ?: Utility.changeString.somthingWentWrong.toString())
                }
            }

            // A transport failure only shows the generic toast. Nothing in this callback navigates
            // or retries.
            override fun onFailure(call: Call<ActiveCampaignResult>, t: Throwable) {
                Utility.showToast(activity, Utility.changeString.somthingWentWrong.toString())
            }
        })
    }

    /**
     * Adds the selected language to the campaign values and hands everything to the language
     * request. The argument order must match callLanguageApi exactly.
     */
    private fun sendRespectiveTabStructure(
        activeCampaignId: Int,
        fitnessStartDateTs: String,
        fitnessEndDateTs: String,
        tabsDisplayCount: Int,
        isActiveCamp: Boolean,
        lenderBoardColorCode: String,
        campaignTextColorHexCode: String,
        hasTeams: Boolean,
        hasChatList: Boolean?,
        campaignModules: Array<String>?
    ) {
        callLanguageApi(
            activeCampaignId,
            selectedLang,
            fitnessStartDateTs,
            fitnessEndDateTs,
            tabsDisplayCount,
            isActiveCamp,
            lenderBoardColorCode,
            campaignTextColorHexCode,
            hasTeams,
            hasChatList,
            campaignModules
        )
    }

    /**
     * Last step of the chain; it always opens the root tab screen. Without campaignModules the
     * screen has no tabs.
     */
    private fun sendDataRespectiveTabStructure(
        activeCampaignId: Int,
        fitnessStartDateTs: String,
        fitnessEndDateTs: String,
        tabsDisplayCount: Int,
        isActiveCamp: Boolean,
        lenderBoardColorCode: String,
        campaignTextColorHexCode: String,
        hasTeams: Boolean,
        hasChatList: Boolean?,
        campaignModules: Array<String>?
    ) {
        // Starts from the resource default. It is replaced only when the code is non-blank and
        // passes isValidColor.
        var finalColor: Int = ContextCompat.getColor(activity, R.color.tabDefaultSelectedColor)
        if (StringUtils.isNotBlank(lenderBoardColorCode)) {
            finalColor = getFinalColor(lenderBoardColorCode, finalColor)

        }
        // Uses the same rule as the tab color, with its own resource default.
        val finalTextColor: Int =
            if (StringUtils.isNotBlank(campaignTextColorHexCode)) {
                getFinalColor(
                    campaignTextColorHexCode,
                    ContextCompat.getColor(activity, R.color.defaultTextColor)
                )
            } else {
                ContextCompat.getColor(
                    activity,
                    R.color.defaultTextColor
                )
            }

        // The global selected color is set before the tabs module is built, and the ModulesBuilder
        // theme mirrors the same value.
        WhiteLabel.Color.selectedColor = finalColor
        ModulesBuilder.instance!!.theme = WhiteLabel.Color.selectedColor

        // getTabsModule builds the tabs module from the campaign values, and its class name tells
        // openRootActivity which screen to open. A null module list is passed as an empty array.
        AppRouter.openRootActivity(
            activity, ModulesBuilder.instance!!.getTabsModule(
                campaignModules ?: emptyArray(),
                tabsDisplayCount,
                activeCampaignId,
                fitnessStartDateTs,
                fitnessEndDateTs,
                isActiveCamp,
                finalTextColor,
                hasTeams,
                hasChatList
            ).getModuleClassName()
        )
    }

    /**
     * The campaign values only pass through this method. Each of its three outcomes calls
     * sendDataRespectiveTabStructure with the same arguments, so the tab screen opens whether or
     * not the language download works.
     */
    private fun callLanguageApi(
        activeCampaignId: Int,
        selectedLang: String,
        fitnessStartDateTs: String,
        fitnessEndDateTs: String,
        tabsDisplayCount: Int,
        isActiveCamp: Boolean,
        lenderBoardColorCode: String,
        campaignTextColorHexCode: String,
        hasTeams: Boolean,
        hasChatList: Boolean?,
        campaignModules: Array<String>?
    ) {
        // The language is requested for this campaign id and language code.
        val languageRequestModel = LanguageRequestModel(activeCampaignId, selectedLang)
        val api = AuthApiService.retrofitObj!!.create(AuthApi::class.java)
        val call = api.languageApi(languageRequestModel)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    // The JSON body is parsed twice, once into a raw map and once into the typed
                    // model. LanguageManager receives both, and its result is what gets saved.
                    val changeLanguage = Gson().fromJson(
                        response.body().toString(), Map::class.java
                    ) as MutableMap<Any, Any>
                    val languageModel = Gson().fromJson(
                        response.body().toString(),
                        LanguageResultModel::class.java
                    )
                    AuthService.instance!!.saveLanguageModelDetail(
                        LanguageManager.getInstance().setLanguages(languageModel, changeLanguage)
                    )
                    sendDataRespectiveTabStructure(
                        activeCampaignId,
                        fitnessStartDateTs,
                        fitnessEndDateTs,
                        tabsDisplayCount,
                        isActiveCamp,
                        lenderBoardColorCode,
                        campaignTextColorHexCode,
                        hasTeams,
                        hasChatList,
                        campaignModules
                    )

                } else {
                    // On an HTTP error, LanguageManager's fallback model is set up before
                    // navigating.
                    LanguageManager.getInstance().setLanguageResultModel()
                    sendDataRespectiveTabStructure(
                        activeCampaignId,
                        fitnessStartDateTs,
                        fitnessEndDateTs,
                        tabsDisplayCount,
                        isActiveCamp,
                        lenderBoardColorCode,
                        campaignTextColorHexCode,
                        hasTeams,
                        hasChatList,
                        campaignModules
                    )
                }
            }

            // A transport failure takes the same fallback path as an HTTP error.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                LanguageManager.getInstance().setLanguageResultModel()
                sendDataRespectiveTabStructure(
                    activeCampaignId,
                    fitnessStartDateTs,
                    fitnessEndDateTs,
                    tabsDisplayCount,
                    isActiveCamp,
                    lenderBoardColorCode,
                    campaignTextColorHexCode,
                    hasTeams,
                    hasChatList,
                    campaignModules
                )
            }
        })
    }

    // Parses the hex code prefixed with "#", falling back to the given default when it is not a valid color
    private fun getFinalColor(
        lenderBoardColorCode: String,
        defaultColor: Int
    ): Int {
        // For example, "4F83E8" becomes "#4F83E8", which passes the check. The regex then leaves
        // the six-digit code unchanged.
        val lenderBoard = StringBuilder(lenderBoardColorCode).insert(0, "#").toString()
        if (isValidColor(lenderBoard)) {
            // Color.parseColor reads only the long form, so a short "4FE" is written out as "#44FFEE".
            return Color.parseColor(StringBuilder(lenderBoardColorCode.replace(Regex("^(.)(.)(.)$"), "$1$1$2$2$3$3")).insert(0, "#").toString())
        }
        return defaultColor
    }

    private fun isValidColor(colorCode: String): Boolean {
        // Exactly three or six hex digits must follow a single "#". An eight-digit alpha form such
        // as "#FF4F83E8" does not match, and neither does a value that already starts with "#"
        // before the prefix is added.
        val pattern: Pattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$")
        val matcher: Matcher = pattern.matcher(colorCode)
        return matcher.matches()
    }
}
