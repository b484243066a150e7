/*
 * Holds nullable display-text properties and a lookup map that turns keys into display text. Each
 * property starts as null, and callers read and write it directly; nothing in this class fills it
 * in. translate works only on mapValue: it lowercases its argument, looks that key up in the map
 * and falls back to the argument itself. mapValue must therefore be assigned before translate is
 * first called.
 */
package com.alleto.services.language

import java.util.Locale

/**
 * Mutable holder with no constructor parameters, so an instance starts empty and is filled
 * afterwards by assigning properties; it keeps no other state.
 */
class LanguageModel{
    /**
     * Untyped map that translate searches. Only keys equal to the lowercased query string can
     * match, so keys that are not Strings are never found. Values may be of any type because
     * translate converts them with toString, so a value 5 comes back as "5". While this is null,
     * translate throws a NullPointerException at the !! operator.
     */
    var mapValue : Map<*, *>? = null
    /**
     * The text properties are independent of mapValue: translate neither reads nor updates them,
     * so setting mapValue alone leaves every one of them null.
     */
    var chat:String? = null
    var new:String? = null
    var send:String? = null
    var youdonthavecamera:String? = null
    var camera:String? = null
    var gallery:String? = null
    var scrapbook:String? = null
    var i_had_apperciate_screpbook:String? = null
    var enter:String? = null
    var confirm:String? = null
    var please_select_action_selected_post:String? = null
    var start:String? = null
    var next:String? = null
    var done:String? = null
    var camera_access_is_denied:String? = null
    var app:String? = null
    var home:String? = null
    var campaigns:String? = null
    var devices:String? = null
    var notifications:String? = null
    // Returns the translation for the lower-cased key, or the value itself when no translation exists
    fun translate(value: String): String {
        // The key is lowercased with the device's default locale before the lookup, so
        // translate("Home") and translate("HOME") both look up "home". Map keys have to be stored
        // in that lowercase form to be found, and the exact form follows the current locale's case
        // rules.
        if (mapValue!!.containsKey(value.lowercase(Locale.getDefault()))) {
            // The lowercase key is computed again here instead of reusing the one from the check
            // above. The value goes through Kotlin's nullable toString, so an entry that is
            // present with a null value returns the text "null" rather than the fallback.
            return mapValue!![value.lowercase(Locale.getDefault())].toString()
        }
        // The fallback keeps the caller's original casing: translate("Sign Up") with no "sign up"
        // entry returns "Sign Up" unchanged, so a missing entry shows the key text instead of
        // throwing.
        return value
    }
    /**
     * Declared after translate but still an ordinary property. Member order has no effect on its
     * value, since it simply starts as null like every other property here.
     */
    var welecome_back:String? = null
    var forgot:String? = null
    var password:String? = null
    var email:String? = null
    var activity:String? = null
    var error:String? = null
    /**
     * Validation messages here have camelCase names. If such a name is passed to translate,
     * mismatchEmail is looked up as "mismatchemail", so the map entry has to use that lowercase
     * spelling.
     */
    var mismatchEmail:String? = null
    var mismatchPSW:String? = null
    var inValidPSW:String? = null
    var emptyPSWField:String? = null
    var emptyEmail:String? = null
    var emptyPSW:String? = null
    var join_now:String? = null
    var emptyPhone:String? = null
    var emptyConfirmPSW:String? = null
    var emptyConfirmEmail:String? = null
    var invalidEmail:String? = null
    var inValidPhone:String? = null
    var invalidCountryCode:String? = null
    var invalidOTP:String? = null
    var otp:String? = null
    var one_time_password:String? = null
    var zip_code:String? = null
    var resend:String? = null
    var update:String? = null
    var invalidFirstLetterCaps:String? = null
    var invalidAlphabeticString:String? = null
    var empty:String? = null
    var time_zone:String? = null
    var emptyFirstLetterCaps:String? = null
    var emptyAlphabeticString:String? = null
    var emptyHexString:String? = null
    var invalidHexString:String? = null
    var emptyFirstName:String? = null
    var emptyLastName:String? = null
    var invalidOtpFormate:String? = null


    /**
     * These properties hold text only and supply no default. A caller that shows one of these
     * failure messages has to handle the null case itself until the property is assigned.
     */
    var failedSignUp:String? = null
    var failedLogin:String? = null
    var failedLogout:String? = null
    var logout:String? = null
    var submit:String? = null
    var new_version_available:String? = null
    var emptyOTPField:String? = null
    var emptyScrapBookComments:String? = null
    var version_update_message:String? = null
    var name:String? = null
    var first_name:String? = null
    var last_name:String? = null
    var address:String? = null
    var city:String? = null
    var country:String? = null
    var state:String? = null
    var edit:String? = null
    var post:String? = null
    var i_had_appreciate:String? = null
    var failedToDisconnectDevice:String? = null
    var failedToIntegrateDevice:String? = null
    var min_per_kilometer:String? = null
    var i_agree_termsandprivacy:String? = null
    var signUp:String? = null
    var i_agree_age_termsandprivacy:String? = null
    var privacy:String? = null
    var terms_of_services:String? = null
    var disconnect:String? = null
    var connect:String? = null
    var kindlyAcceptTermsAndPolicy:String? = null
    var kindlyAcceptTheTakeOver:String? = null
    var privacy_policy:String? = null
    var connected_device:String? = null
    var delete_post:String? = null
    var selectScrapbookPostCategory:String? = null
    var save:String? = null
    var cancel:String? = null
    var delete_account:String? = null
    var unavailable_on_ios_device:String? = null
    var my_list:String? = null
    var failedToUpdateUserCampaignsDetails:String? = null
    /**
     * Property names are used exactly as spelled by whatever reads or assigns them, including the
     * unusual spellings in this group. Renaming one changes the name every caller must use.
     */
    var unabletoConnectSocket:String? = null
    var unabletoGetValidToken:String? = null
    var unabletoJoinChatRoom:String? = null
    var unabletoPrepareChatRoom:String? = null
    var unabletoFeatchDidSendChatCoommentData:String? = null
    var unabletoFeatchDidLikedTheChatCoommentData:String? = null
    var unabletoFeatchDidDisLikedTheChatCoommentData:String? = null
    var unabletoFeatchGetActiveTypeListData:String? = null
    var unabletoFeatchGetChatRoomTagList:String? = null
    var unabletoFeatchGetChatRoomList:String? = null
    var unabletoFeatchGetPriviousChatListData:String? = null
    var unabletoFeatchGetRecentChatListData:String? = null
    var unabletoFeatchGetWorkoutTypeListData:String? = null
    var unabletoFeatchNewPost:String? = null
    var unabletoFeatchPostUpdated:String? = null
    var unabletoFeatchDidLikedThePostData:String? = null
    var unabletoFeatchUserCampaignData:String? = null
    var unabletoFeatchDeletedPostData:String? = null
    var unabletoFeatchGetScrapBookPostListData:String? = null
    var unabletoFeatchCommentUpdated:String? = null
    var unabletoFeatchNewComment:String? = null
    var unabletoFeatchDeletedCommentData:String? = null
    var unabletoFeatchGetScrapBookPostLikedByListData:String? = null
    var unabletoFeatchGetScrapBookPostCommentsListData:String? = null
    var postCreatedSuccessful:String? = null
    var postUpdatedSuccessful:String? = null
    var postDeletedSuccessful:String? = null
    var postCommentSuccessful:String? = null
    var somthingWentWrong:String? = null
    var connect_new_device:String? = null
    var set:String? = null
    var there_is_no_scrapbook_post:String? = null
    var there_is_no_notification:String? = null
    var there_is_no_chat_messages:String? = null
    var there_no_comment_on_this_post:String? = null
    var already_have_an_account_que:String? = null
    var to:String? = null
    var cf:String? = null
    var campaign_end_date:String? = null
    var activity_start_date:String? = null
    var activity_end_date:String? = null
    var you_have_no_workout_yet:String? = null
    var no_workout_details_found:String? = null
    var activityStartnotearlierthancampaignstart:String? = null
    var activityendnotgreaterthancurrentorcampaignend:String? = null
    var liveWorkoutForInActiveCampaignError:String? = null
    var add_workouts_activities:String? = null
    var add:String? = null
    var more_options:String? = null
    var view_my_device:String? = null
    var avg_speed:String? = null
    var oo_oo_oo_duraton:String? = null
    var o_o_miles:String? = null
    var o_o_miles_per_hour:String? = null
    var o_o_min_per_miles:String? = null
    var avg_space:String? = null
    var intergrate_device:String? = null
    var activity_start_on_this_campaign_start_on:String? = null
    var pull_to_refresh:String? = null
    var view_all:String? = null
    var end_date_time:String? = null
    var start_date_time:String? = null
    var appeal:String? = null
    var donate_now:String? = null
    /**
     * Nullable like the rest. A Kotlin string template such as "$currencyPrefix$amount" prints
     * "null" before the number until this is assigned.
     */
    var currencyPrefix:String? = null
    var fund_raising_appeal:String? = null
    var fund_raising_end_date:String? = null
    var fund_raised:String? = null
    var fundraising_goal:String? = null
    var fitness_goal:String? = null
    var engagement_goal:String? = null
    var engagement_points:String? = null
    var trending_campaigns:String? = null
    var leader_board:String? = null
    var rank:String? = null
    var likes:String? = null
    var activity_points:String? = null
    var pts:String? = null
    var leaderbord_yet:String? = null
    var footprints:String? = null
    var comments:String? = null
    var pending_workouts:String? = null
    var activity_type:String? = null
    var all:String? = null
    var campaign_summary:String? = null
    var write_a_comment:String? = null
    var choose_image:String? = null
    var settings:String? = null
    var like:String? = null
    var every_time_you_sync_your_device:String? = null
    var you_have_no_workout_on_this_campaign:String? = null
    var we_have_no_data_to_show_for:String? = null
    var workouts:String? = null
    var distance:String? = null
    var duration:String? = null
    var type:String? = null
    var date:String? = null
    var time:String? = null
    var load_data:String? = null
    var record_workout:String? = null
    var more:String? = null
    var submit_activity:String? = null
    var unabletoCreateWorkout:String? = null
    var unabletoDeleteWorkout:String? = null
    var unabletoSaveLiveTrackingWorkout:String? = null
    var workoutCreationSuccessful:String? = null
    var select_activity:String? = null
    var activity_goal:String? = null
    var unabletoFeatchWorkoutData:String? = null
    var sync_now:String? = null
    var loading:String? = null
    var target:String? = null
    var my_fund_raising:String? = null
    var in_support_of:String? = null
    var benefitting:String? = null
    var individual:String? = null
    var team:String? = null
    var write_a_description:String? = null
    var here:String? = null
    var ok:String? = null
    var my_engagment:String? = null
    var image:String? = null
    var my_fitness:String? = null
    var my_activities:String? = null
    var syncUnSuccessful:String?=null
    var invite:String? = null
    /**
     * Unit labels are plain text. This class does no conversion between miles, kilometres, hours
     * or seconds per meter.
     */
    var miles:String? = null
    var miles_per_hours:String? = null
    var min_per_miles:String? = null
    var seconds_per_meter:String? = null
    var delete_account_fail:String? = null
    var delete_account_success:String? = null
    var redirecting_fundraising_confirmation_alert:String? = null
    var enableLocationFromSettings:String? = null
    var backgroundLocationPermissionDialogInfo:String? = null
    var backgroundPermissionDeniedToast:String? = null
    var locationPermissionDeniedTitle:String? = null
    var locationAccessDisclosure:String? = null
    var dataCollectionDisclosureTitle:String? = null
    var endTimeNotSameStart:String? = null
    var locationAccessRequiredTitle:String? = null
    var checkInternetConnectivity:String? = null
    var liveWorkoutStartWithGooglefitDeviceConnected:String? = null
    var liveWorkoutStartWithHealthkitDeviceConnected:String? = null
    var liveWorkoutStartWithOtherDeviceConnected:String? = null
    /**
     * The upper-case name is only a property name. Passed to translate, it would be looked up as
     * "you_can_not_submit_workout_before_that".
     */
    var YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT:String? = null
    var dataCollectionDisclosureDescription:String? = null
    var openSettings: String? = null
    var accept:String? = null
    var delete_account_confirmation_alert:String? = null
    var additionalPermissionNeeded:String? = null
    var all_device:String? = null
    var come_join_me_at:String? = null
    var decline:String? = null
    var delete:String? = null
    var device_integrations:String? = null
    var discard:String? = null
    var doller_sign:String? = null
    var end:String? = null
    var errorSendOTP:String? = null
    var failedToUpdateProfileDetails:String? = null
    var failedToUpdateProfileImage:String? = null
    var how_work_once_you_connect_your_device:String? = null
    var individual_leaderBoard:String? = null
    var login:String? = null
    var manual_log_workout:String? = null
    var map:String? = null
    var open_campaign_in_safari_alert:String? = null
    var persona_details:String? = null
    var please_check_your_inbox_or_spam_folder_for_otp:String? = null
    var please_select_action_selected_post_comment:String? = null
    var please_select_action_selected_workout:String? = null
    var run:String? = null
    var show_less:String? = null
    var show_more:String? = null
    var sort_by:String? = null
    var stop:String? = null
    var syncSuccessful:String? = null
    var team_leaderBoard:String? = null
    var terms:String? = null
    var terms_and_privacy:String? = null
    var tracking:String? = null
    var unabletoFeatchCampaignsList:String? = null
    var unabletoFeatchDevices:String? = null
    var unabletoFeatchLeaderboardsData:String? = null
    var unabletoFeatchNotificationsData:String? = null
    var unabletoFeatchProfileData:String? = null
    var upload:String? = null
    var with_cf_our:String? = null
    var workout_action:String? = null
    var workout_details:String? = null
    /**
     * Last property of the class. Each text property needs its own assignment, because nothing
     * here copies entries from mapValue into the properties.
     */
    var write_a_message:String? = null
}
