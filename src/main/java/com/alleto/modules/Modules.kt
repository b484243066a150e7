/*
 * An enum of the app's modules. Each constant carries a fixed identifier string in type.
 */
package com.alleto.modules

enum class Modules(@JvmField var type: String) {

    UserModule("CF_USER_M_V1"),
    SettingsModule("CF_SETTINGS_M_V1"),
    CampaignsListModule("CF_CAMPAIGNS_LIST_M_V1"),
    LeaderBoardModule("CF_LEADERBOARD_M_V1"),
    UserCampaignDetailsModule("CF_USER_CAMPAIGN_DETAILS_M_V1"),
    WorkoutModule("CF_WORKOUT_M_V1"),
    MoreModule("CF_MORE_M_V1"),
    PrivacyModule("CF_PRIVACY_M_V1"),
    TermsModule("CF_TERMS_M_V1"),
    TrendingCampaignsModule("CF_TRENDING_CAMPAIGNS_M_V1"),
    DevicesModule("CF_DEVICES_M_V1"),
    ScrapBookModule("CF_SCRAPBOOK_M_V1"),
    ChatModule("CF_CHAT_M_V1"),
    NotificationModule("CF_NOTIFICATIONS_M_V1"),
    LiveWorkoutModule("CF_WORKOUT_LIVE_TRACKING_M_V1");

    /**
     * Returns the same value as the field.
     */
    fun getType() = type
}
