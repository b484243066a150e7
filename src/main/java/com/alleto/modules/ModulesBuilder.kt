/*
 * Builds the app's screens as module objects: most factories create one builder, give it the
 * shared theme and any campaign data, call prepareModule, record it in a process-wide list of open
 * modules and return it through its protocol type. getTabsModule turns an array of type strings
 * into a tab bar by creating one module per recognised string, then wires those modules to each
 * other and to the tab bar before preparing the tab bar itself. Every factory reads the
 * open-module list with !!, and only getInstance creates that list, so getInstance must have run
 * before any factory is called; removeModule takes an entry back out.
 */
package com.alleto.modules

import android.graphics.Color

import com.alleto.R
import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.campaignListModule.builder.CampaignsListBuilder
import com.alleto.modules.campaignListModule.campaignListModuleProtocol.CampaignListModuleProtocol
import com.alleto.modules.chattingModule.ChatModuleProtocol.ChatModuleProtocol
import com.alleto.modules.chattingModule.builder.ChatBuilder
import com.alleto.modules.deviceModule.DevicesModuleProtocol.DevicesModuleProtocol
import com.alleto.modules.deviceModule.builder.DeviceBuilder
import com.alleto.modules.leaderBoardModule.builder.LeaderBoardBuilder
import com.alleto.modules.leaderBoardModule.leaderBoardModuleProtocol.LeaderBoardModuleProtocol
import com.alleto.modules.moreModule.builder.MoreBuilder
import com.alleto.modules.moreModule.moremoduleprotocol.MoreModuleProtocol
import com.alleto.modules.notificationModule.builder.NotificationBuilder
import com.alleto.modules.notificationModule.notificationModuleProtocol.NotificationModuleProtocol
import com.alleto.modules.privacyModule.builder.PrivacyBuilder
import com.alleto.modules.privacyModule.privacymoduleprotocol.PrivacyModuleProtocol
import com.alleto.modules.scrapBookModule.ScrapBookModuleProtocol.ScrapBookModuleProtocol
import com.alleto.modules.scrapBookModule.builder.ScrapBookBuilder
import com.alleto.modules.settingModule.builder.SettingsBuilder
import com.alleto.modules.settingModule.settingModuleProtocol.SettingsModuleProtocol
import com.alleto.modules.tabBarModule.builder.TabBarModuleBuilder
import com.alleto.modules.termModule.TermBuilder
import com.alleto.modules.termModule.TermModuleProtocol
import com.alleto.modules.trendingModel.builder.TrendingCampaignsBuilder
import com.alleto.modules.trendingModel.trendingCampaignsProtocol.TrendingCampaignsProtocol
import com.alleto.modules.userCampaignDetailsModule.builder.UserCampaignDetailsBuilder
import com.alleto.modules.userCampaignDetailsModule.userCampaignDetailsModuleProtocol.UserCampaignDetailsModuleProtocol
import com.alleto.modules.userModule.userBuilder.UserModuleBuilder
import com.alleto.modules.workoutLiveModule.WorkoutLiveModuleProtocol.WorkoutLiveModuleProtocol
import com.alleto.modules.workoutLiveModule.builder.WorkoutLiveBuilder
import com.alleto.modules.workoutModule.builder.WorkoutBuilder
import com.alleto.modules.workoutModule.workoutModuleProtocol.WorkoutModuleProtocol
import com.alleto.utilities.Constants

class ModulesBuilder {

    /**
     * Holds the single instance and the open-module list; both live for the whole process and are
     * shared by every caller.
     */
    companion object {
        /**
         * Synchronized so that two threads calling at once cannot both see null and each create an
         * instance with its own fresh list, where the second list would replace the first.
         */
        @Synchronized
        fun getInstance() : ModulesBuilder {
            if(mModulesBuilder == null){
                mModulesBuilder = ModulesBuilder()
                arrayOpenModule = ArrayList<AppModuleProtocol>()
            }
            return mModulesBuilder as ModulesBuilder
        }
        /**
         * On the JVM this property's getter would also be named getInstance and clash with the
         * function above, so JvmName gives it a different name; it simply delegates to
         * getInstance.
         */
        @get:JvmName("instanceProperty") val instance: ModulesBuilder get() = getInstance()

        /**
         * Grows by one or more entries on every factory call and shrinks only through
         * removeModule; an ArrayList, so the same module can appear more than once.
         */
        private var arrayOpenModule : ArrayList<AppModuleProtocol>? = null
        private var mModulesBuilder : ModulesBuilder? = null
    }

    /**
     * Copied into each builder when it is created, so changing it later affects only modules built
     * afterwards.
     */
    var theme: Int = R.color.tabDefaultSelectedColor

    /**
     * The delegate is a new HomeModuleHelper that getHomeModuleHelper also records, so each call
     * adds two entries to the list: the helper, then this builder.
     */
    fun getUserModule() : UserModuleBuilder {
        var userModuleBuilder = UserModuleBuilder()
        userModuleBuilder.setThemeColor(theme = theme)
        userModuleBuilder.prepareModule()

        userModuleBuilder.setModuleDelegate(
            getHomeModuleHelper()
        )

        arrayOpenModule!!.add(
            userModuleBuilder
        )
        return userModuleBuilder
    }

    /**
     * Like getUserModule, each call records two entries: a new HomeModuleHelper used as the
     * delegate, then the list builder.
     */
    private fun getCampaignListModule() : CampaignListModuleProtocol {
        val campaignsListBuilder = CampaignsListBuilder()
        campaignsListBuilder.setThemeColor(theme = theme)
        campaignsListBuilder.prepareModule()

        campaignsListBuilder.setModuleDelegate(getHomeModuleHelper())

        arrayOpenModule!!.add(campaignsListBuilder)
        return campaignsListBuilder
    }

    /**
     * Gets no logout delegate here; getTabsModule and getNewOldCampaignTabModule attach the tab
     * bar as its logout delegate after creating it.
     */
    private fun getSettingModule(): SettingsBuilder {
        val settingsBuilder =
            SettingsBuilder()
        settingsBuilder.setThemeColor(theme = theme)
        settingsBuilder.prepareModule()

        arrayOpenModule!!.add(
            settingsBuilder
        )
        return settingsBuilder
    }

    /**
     * Each call makes a separate helper, so modules never share one; the helper is recorded as an
     * open module like any builder.
     */
    fun getHomeModuleHelper(): HomeModuleHelper {
        val homeModuleHelper = HomeModuleHelper()
        arrayOpenModule!!.add(
            homeModuleHelper
        )
        return homeModuleHelper
    }

    /**
     * The same eventId goes to both setEventId and setCampaignData; all data is set before
     * prepareModule.
     */
    private fun getHomeTabModule(eventId : Int, isActiveCamp: Boolean): UserCampaignDetailsModuleProtocol {
        val userCampaignDetailsBuilder =
            UserCampaignDetailsBuilder()
        userCampaignDetailsBuilder.setEventId(eventId)
        userCampaignDetailsBuilder.setThemeColor(theme = theme)
        userCampaignDetailsBuilder.setCampaignData(eventId, isActiveCamp)
        userCampaignDetailsBuilder.prepareModule()
        arrayOpenModule!!.add(
            userCampaignDetailsBuilder
        )
        return userCampaignDetailsBuilder
    }

    /**
     * hasTeams is passed straight to the builder's setHasTeam, before prepareModule.
     */
    private fun getLeaderBoardTabModule(eventId: Int, hasTeams: Boolean): LeaderBoardModuleProtocol {
        val leaderBoardBuilder =
            LeaderBoardBuilder()
        leaderBoardBuilder.setEventId(eventId)
        leaderBoardBuilder.setHasTeam(hasTeam = hasTeams)
        leaderBoardBuilder.setThemeColor(theme = theme)
        leaderBoardBuilder.prepareModule()
        arrayOpenModule!!.add(
            leaderBoardBuilder
        )
        return leaderBoardBuilder
    }

    /**
     * The dates and active flag travel together in a single setEventId call.
     */
    private fun getWorkoutTabModule(eventId : Int, startDate: String, endData: String,isActiveCamp: Boolean): WorkoutModuleProtocol {
        val workoutBuilder =
            WorkoutBuilder()
        workoutBuilder.setThemeColor(theme = theme)
        workoutBuilder.setEventId(eventId, startDate = startDate, endData = endData,isActiveCamp = isActiveCamp)
        workoutBuilder.prepareModule()
        arrayOpenModule!!.add(
            workoutBuilder
        )

        return workoutBuilder
    }

    fun getMoreTabModule() : MoreModuleProtocol{
        val moreModuleBuilder =
            MoreBuilder()
        moreModuleBuilder.setThemeColor(theme = theme)
        moreModuleBuilder.prepareModule()
        arrayOpenModule!!.add(
            moreModuleBuilder
        )
        return moreModuleBuilder
    }

    private fun getPrivacyModule() : PrivacyModuleProtocol{
        val privacyBuilder =
            PrivacyBuilder()
        privacyBuilder.setThemeColor(theme = theme)
        privacyBuilder.prepareModule()
        arrayOpenModule!!.add(
            privacyBuilder
        )
        return privacyBuilder
    }

    private fun getTermModule() : TermModuleProtocol{
        val termBuilder =
            TermBuilder()
        termBuilder.setThemeColor(theme = theme)
        termBuilder.prepareModule()
        arrayOpenModule!!.add(
            termBuilder
        )
        return termBuilder
    }

    /**
     * Event id and active flag are both set before prepareModule.
     */
    private fun getScrapBookModel(eventId: Int, activeCamp : Boolean) : ScrapBookModuleProtocol{
        val scrapBookBuilder =
            ScrapBookBuilder()
        scrapBookBuilder.setThemeColor(theme = theme)
        scrapBookBuilder.setEventId(eventId)
        scrapBookBuilder.setActiveCampaign(activeCamp)
        scrapBookBuilder.prepareModule()
        arrayOpenModule!!.add(
            scrapBookBuilder
        )
        return scrapBookBuilder
    }

    /**
     * Campaign data is set before the theme, and both before prepareModule.
     */
    private fun getDeviceModule(
        eventId: Int, isActiveCamp: Boolean, startDate: String, endData: String) : DevicesModuleProtocol{
        val deviceBuilder =
            DeviceBuilder()
        deviceBuilder.setCampaignData(eventId, isActiveCamp, startDate = startDate,endData = endData)
        deviceBuilder.setThemeColor(theme = theme)
        deviceBuilder.prepareModule()
        arrayOpenModule!!.add(
            deviceBuilder
        )
        return deviceBuilder
    }

    /**
     * Unlike the other factories, this builder gets no theme and no prepareModule call; its
     * content is a nested two-tab bar. One call records seven entries: helper and campaign list,
     * settings, helper and user module, the nested tab bar, then this builder.
     */
    private fun getTrendingCampaignsModule() : TrendingCampaignsProtocol{
        val trendingCampaignsBuilder = TrendingCampaignsBuilder()
        trendingCampaignsBuilder.setTrendingCampaignsAppModule(getInstance().getNewOldCampaignTabModule(Constants.old_new_tab_count))
        arrayOpenModule!!.add(
            trendingCampaignsBuilder
        )
        return trendingCampaignsBuilder
    }

    /**
     * hasChatList is nullable here but forced with !!, so a chat tab requested without it throws a
     * NullPointerException.
     */
    private fun getChatModule(eventId: Int,isActiveCamp: Boolean,campaignTextColorHexCode: Int, hasChatList : Boolean?): ChatModuleProtocol {
        val chatBuilder =
            ChatBuilder()
        chatBuilder.setChatCampaignData(eventId, isActiveCamp, hasChatList = hasChatList!!,campaignTextColorHexCode = campaignTextColorHexCode)
        chatBuilder.setThemeColor(theme = theme)
        chatBuilder.prepareModule()
        arrayOpenModule!!.add(
            chatBuilder
        )
        return chatBuilder
    }

    private fun getNotificationModule(eventId: Int, isActiveCamp: Boolean): NotificationModuleProtocol {
        val notificationBuilder =
            NotificationBuilder()
        notificationBuilder.setCampaignData(eventId, isActiveCamp)
        notificationBuilder.setThemeColor(theme = theme)
        notificationBuilder.prepareModule()
        arrayOpenModule!!.add(
            notificationBuilder
        )
        return notificationBuilder
    }

    private fun getWorkoutLiveModule(eventId: Int, isActiveCamp: Boolean): WorkoutLiveModuleProtocol {
        val workoutLiveBuilder =
            WorkoutLiveBuilder()
        workoutLiveBuilder.setCampagianData(eventId, isActiveCamp)
        workoutLiveBuilder.setThemeColor(theme = theme)
        workoutLiveBuilder.prepareModule()
        arrayOpenModule!!.add(
            workoutLiveBuilder
        )
        return workoutLiveBuilder
    }

    /**
     * Always builds exactly two tabs, campaign list then settings, and themes the bar with a fixed
     * parsed colour instead of the theme field. tabsDisplayCount is passed through unchanged.
     */
    private fun getNewOldCampaignTabModule(tabsDisplayCount: Int): TabBarModuleBuilder {
        val arrayTabs = arrayListOf<CustomTabProtocol>()
        val tabBarModuleBuilder =
            TabBarModuleBuilder()
        val campaignListModule = getInstance().getCampaignListModule()
        val settingModule = getInstance().getSettingModule()

        // Logout from the settings tab is routed to this tab bar.
        settingModule.setLogoutModuleDelegate(tabBarModuleBuilder)

        arrayTabs.add(
            campaignListModule
        )
        arrayTabs.add(
            settingModule
        )
        tabBarModuleBuilder.setThemeColor(theme= Color.parseColor("#4F83E8"))
        tabBarModuleBuilder.setTabs(tabs = arrayTabs,tabsDisplayCount = tabsDisplayCount)

        // The bar's own logout delegate is a freshly built user module, which adds two more list
        // entries.
        tabBarModuleBuilder.setLogoutModuleDelegate(getInstance().getUserModule())

        tabBarModuleBuilder.prepareModule()
        arrayOpenModule!!.add(
            tabBarModuleBuilder
        )
        return tabBarModuleBuilder
    }

    /**
     * eventId must be non-null for the home, leaderboard, scrapbook, chat, workout, devices,
     * notification and live workout tabs; startDate and endData for workout and devices;
     * campaignTextColorHexCode and hasChatList for chat. A missing value for a requested tab
     * throws at its !!.
     */
    fun getTabsModule(arrayTabs : Array<String>,tabsDisplayCount: Int = 2, eventId: Int? = null,
                      startDate: String? = null, endData: String? = null, isActiveCamp: Boolean  = false, campaignTextColorHexCode: Int? = null,
                      hasTeams: Boolean, hasChatList: Boolean?)
    : TabBarModuleBuilder {
        val arrayTabsObject = arrayListOf<CustomTabProtocol>()
        val tabBarModuleBuilder =
            TabBarModuleBuilder()
        // Kept outside the loop so the modules can be wired to each other once every tab exists;
        // with duplicate type strings each holds the last module created.
        var setting : SettingsModuleProtocol? = null
        var workout : WorkoutModuleProtocol? = null
        var device : DevicesModuleProtocol? = null
        var workoutLive : WorkoutLiveModuleProtocol? = null
        var notification : NotificationModuleProtocol? = null
        var scrapBook : ScrapBookModuleProtocol? = null
        var leaderboard : LeaderBoardModuleProtocol? = null
        var userCampaignDetailsModuleProtocol: UserCampaignDetailsModuleProtocol? = null

        // Tabs keep the order of arrayTabs and unknown strings are skipped. For example, the types
        // of UserCampaignDetailsModule, WorkoutModule and SettingsModule give three tabs; the
        // workout tab gets a null device delegate and the home tab gets no module delegates.
        for(tabItem in arrayTabs) {
            if (tabItem == Modules.UserCampaignDetailsModule.getType()) {
                val homeTab = getInstance().getHomeTabModule(
                    eventId = eventId!!,
                    isActiveCamp = isActiveCamp
                )
                userCampaignDetailsModuleProtocol = homeTab
                arrayTabsObject.add(
                    homeTab
                )
            }
        else if (tabItem == Modules.LeaderBoardModule.getType()) {
                val leaderBoardTab =  getInstance().getLeaderBoardTabModule(eventId = eventId!!,hasTeams = hasTeams)
                leaderboard = leaderBoardTab
                arrayTabsObject.add(
                    leaderBoardTab
                )
            }
        else if (tabItem == Modules.ScrapBookModule.getType()) {
                val scrapBookTab = getInstance().getScrapBookModel(eventId = eventId!!, activeCamp = isActiveCamp)
                scrapBook = scrapBookTab
                arrayTabsObject.add(
                    scrapBookTab
                )
            }
            else if (tabItem == Modules.ChatModule.getType()) {
                val chatTab = getInstance().getChatModule(eventId = eventId!!,isActiveCamp = isActiveCamp,campaignTextColorHexCode = campaignTextColorHexCode!!,
                    hasChatList = hasChatList)
                arrayTabsObject.add(
                    chatTab
                )
            }
        else if (tabItem == Modules.WorkoutModule.getType()) {
                val workoutTab =  getInstance().getWorkoutTabModule(eventId = eventId!!, startDate = startDate!!, endData = endData!!,isActiveCamp = isActiveCamp)
                workout = workoutTab
                arrayTabsObject.add(
                    workoutTab
                )
            }
        else if (tabItem == Modules.DevicesModule.getType()) {
                val deviceTab = getInstance().getDeviceModule(eventId = eventId!!,isActiveCamp = isActiveCamp,startDate= startDate!!,endData = endData!!)
                device = deviceTab
                arrayTabsObject.add(
                    deviceTab
                )
            }
        else if (tabItem == Modules.TrendingCampaignsModule.getType()) {
                val trendingCampaign = getInstance().getTrendingCampaignsModule()
                arrayTabsObject.add(
                    trendingCampaign
                )
            }
        else if (tabItem == Modules.TermsModule.getType()) {
                val termModule = getInstance().getTermModule()
                arrayTabsObject.add(
                    termModule
                )
            }
        else if (tabItem == Modules.PrivacyModule.getType()){
                val privacyModule = getInstance().getPrivacyModule()
                arrayTabsObject.add(
                    privacyModule
                )
            }
        else if (tabItem == Modules.SettingsModule.getType()) {
                val settingModule = getInstance().getSettingModule()
                setting = settingModule
                arrayTabsObject.add(
                    settingModule
                )
            }
            else if (tabItem == Modules.CampaignsListModule.getType()) {
                val campaignListModule = getInstance().getCampaignListModule()
                arrayTabsObject.add(
                    campaignListModule
                )
            }
            else if (tabItem == Modules.NotificationModule.getType()) {
                val notificationTab = getInstance().getNotificationModule(eventId = eventId!!, isActiveCamp = isActiveCamp)
                notification = notificationTab
                arrayTabsObject.add(
                    notificationTab
                )
            }
            else if (tabItem == Modules.LiveWorkoutModule.getType()) {
                val workoutLiveModule = getInstance().getWorkoutLiveModule(eventId = eventId!!, isActiveCamp = isActiveCamp)
                workoutLive = workoutLiveModule
                arrayTabsObject.add(
                    workoutLiveModule
                )
            }
        }

        // Any settings tab sends logout to the tab bar built here.
        if(setting != null){
            setting.setLogoutModuleDelegate(tabBarModuleBuilder)
        }
        // device is null when no devices tab was requested, and is passed on as null.
        if(workout != null){
            workout.setDeviceModuleDelegate(device)
        }
        // workout may likewise be null here.
        if(workoutLive != null){
            workoutLive.setWorkoutsModuleDelegate(workout)
        }
        // Runs only when all five modules exist, passing them in the order notification, workout,
        // scrapbook, leaderboard, live workout. The home tab is forced with !!, so requesting
        // those five without the home tab throws.
        if(notification != null && workout != null && scrapBook != null && leaderboard != null && workoutLive != null){

            (userCampaignDetailsModuleProtocol!!).setModulesDelegates(arrayOf<AppModuleProtocol>(notification,workout,scrapBook,leaderboard,workoutLive))
        }

        // All setters run before prepareModule, matching the order the single-module factories
        // use.
        tabBarModuleBuilder.setThemeColor(theme = theme)
        tabBarModuleBuilder.setTabs(tabs = arrayTabsObject,tabsDisplayCount = tabsDisplayCount)

        // As in getNewOldCampaignTabModule, this builds a new user module, adding two list
        // entries.
        tabBarModuleBuilder.setLogoutModuleDelegate(getInstance().getUserModule())
        tabBarModuleBuilder.prepareModule()
        arrayOpenModule!!.add(
            tabBarModuleBuilder
        )
        return tabBarModuleBuilder
    }

    /**
     * ArrayList.remove drops only the first entry equal to the argument and does nothing when none
     * matches; helpers recorded alongside a module stay in the list.
     */
    fun removeModule(appModuleProtocol: AppModuleProtocol) {
        arrayOpenModule!!.remove(
            appModuleProtocol
        )
    }
}
