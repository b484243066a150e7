/*
 * Holds one set of localized UI strings together with the list of languages they can be fetched
 * in, as a mutable, serializable bag of nullable properties. Every property starts as null and is
 * filled in independently by assignment, so an absent value stays null and readers must supply
 * their own fallback. The nested LanguageModel describes one entry of the languages list and is
 * serializable, so the whole object, list included, can pass through Java serialization. No
 * property is checked against or derived from another; each is a plain field with a generated
 * getter and setter.
 */
package com.alleto.services.auth.model.language

import java.io.Serializable
import java.util.ArrayList

/**
 * The class has no constructor parameters, so it gets a public no-argument constructor. It
 * declares no serialVersionUID, so the JVM computes one from the class shape; adding, removing or
 * renaming a property changes that value, and instances serialized before the change can no longer
 * be read.
 */
class LanguageResultModel : Serializable
{
    // Null means the list was never set, which is not the same as an empty list. The element type
    // is the nested LanguageModel. java.util.ArrayList is the same class that Kotlin's ArrayList
    // alias points to.
    var languages: ArrayList<LanguageModel>? = null
    // Nothing here links error to the other properties: a value in error does not clear the
    // strings, and a null error does not mean the strings were filled.
    var error: String? = null
    var footprints: String? = null
    // Snake_case names keep their underscores in the JVM accessors, so zip_code becomes
    // getZip_code and setZip_code. Bean-style introspection turns these back into the property
    // name zip_code. Renaming a property therefore changes the name that any name-based mapping
    // reads or writes it under.
    var zip_code: String? = null
    var address: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var country: String? = null
    var state: String? = null
    var city: String? = null
    var time_zone: String? = null
    var start: String? = null
    var end: String? = null
    var stop: String? = null
    var trending_campaigns: String? = null
    var we_have_no_data_to_show_for: String? = null
    var more: String? = null
    var next: String? = null
    var kindlyAcceptTheTakeOver: String? = null
    var kindlyAcceptTermsAndPolicy: String? = null
    var failedToUpdateUserCampaignsDetails: String? = null
    var failedToUpdateProfileDetails: String? = null
    var i_agree_termsandprivacy: String? = null
    var i_agree_age_termsandprivacy: String? = null
    var accept: String? = null
    var decline: String? = null
    var all: String? = null
    var individual: String? = null
    var team: String? = null
    var i_had_appreciate: String? = null
    var failedToIntegrateDevice: String? = null
    var add: String? = null
    var delete_account_confirmation_alert: String? = null
    var open_campaign_in_safari_alert: String? = null
    var redirecting_fundraising_confirmation_alert: String? = null
    var already_have_an_account_que: String? = null
    var forgot: String? = null
    var connected_device: String? = null
    var pending_workouts: String? = null
    var connect: String? = null
    var add_workouts_activities: String? = null
    var save: String? = null
    var no_workout_details_found: String? = null
    var you_have_no_workout_yet: String? = null
    var disconnect: String? = null
    var my_activities: String? = null
    var you_have_no_workout_on_this_campaign: String? = null
    var privacy_policy: String? = null
    var terms_of_services: String? = null
    var loading: String? = null
    var otp: String? = null
    var resend: String? = null
    // Without these annotations the accessors would be getNew_ and setNew_, which bean
    // introspection reports as new_. Forcing getNew and setNew makes the property appear as new
    // instead, while Kotlin code still uses new_.
    @get:JvmName("getNew")
    @set:JvmName("setNew")
    var new_: String? = null
    var version_update_message: String? = null
    var update: String? = null
    var email: String? = null
    var confirm: String? = null
    var ok: String? = null
    var done: String? = null
    // Holds text like every other property here, not a number; any unit conversion has to happen
    // where the value is read.
    var seconds_per_meter: String? = null
    var terms: String? = null


    var password: String? = null
    var cf: String? = null
    var activity_type:String? = null

    var fundraising_goal:String? = null
    var fitness_goal:String? = null
    var engagement_goal:String? = null
    var benefitting: String? = null
    var map: String? = null
    var tracking: String? = null
    var post: String? = null
    var my_list: String? = null
    var delete_post: String? = null
    var edit: String? = null
    var appeal: String? = null
    var like: String? = null

    var chat: String? = null
    var delete:String? = null
    var please_select_action_selected_post: String? = null
    var my_fund_raising: String? = null
    var fund_raised: String? = null
    var fund_raising_appeal: String? = null
    var start_date_time: String? = null
    var end_date_time: String? = null
    var fund_raising_end_date: String? = null
    var in_support_of: String? = null
    var distance: String? = null
    var my_fitness:String? = null
    var miles:String? = null
    var duration: String? = null
    // Names stay exactly as written, misspellings included, because changing one changes its
    // accessor names and, with them, the key under which it is matched by name.
    var oo_oo_oo_duraton: String? = null
    var avg_speed: String? = null
    var miles_per_hours:String? = null
    var o_o_miles_per_hour: String? = null
    var avg_space: String? = null
    var min_per_kilometer:String? = null
    var min_per_miles:String? = null
    var o_o_min_per_miles:String? = null
    var my_engagment:String? = null
    var type:String? = null
    var engagement_points: String? = null
    var activity_points: String? = null
    var pts:String? = null
    var workout_action:String? = null
    var comments: String? = null
    var unabletoDeleteWorkout: String? = null
    var please_select_action_selected_workout: String? = null
    var unabletoFeatchWorkoutData: String? = null
    var unabletoFeatchNewComment: String? = null
    var view_all: String? = null
    var unabletoFeatchUserCampaignData: String? = null
    var unabletoFeatchPostUpdated: String? = null
    var likes: String? = null

    var manual_log_workout: String? = null
    var unabletoFeatchNewPost: String? = null
    var unabletoConnectSocket: String? = null
    var select_activity: String? = null
    var activity_start_on_this_campaign_start_on: String? = null
    var date: String? = null
    var time: String? = null
    var activity_goal: String? = null
    // An all-caps name keeps its case under bean introspection because its first two letters are
    // uppercase: getYOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT maps back to
    // YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT.
    var YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT: String? = null
    var intergrate_device: String? = null
    var camera: String? = null
    var gallery: String? = null
    var scrapbook: String? = null
    var home: String? = null
    var settings: String? = null
    var privacy: String? = null
    var notifications:String? = null
    var there_is_no_notification:String? = null
    var campaigns: String? = null
    var individual_leaderBoard: String? = null
    var team_leaderBoard: String? = null
    var camera_access_is_denied: String? = null
    var app: String? = null
    var with_cf_our: String? = null
    var more_options: String? = null
    var devices: String? = null
    var connect_new_device: String? = null
    var unavailable_on_ios_device: String? = null
    var view_my_device: String? = null
    var i_had_apperciate_screpbook: String? = null
    var name: String? = null
    var image: String? = null
    var send: String? = null
    var write_a_comment: String? = null
    var logout: String? = null
    var persona_details: String? = null
    var how_work_once_you_connect_your_device: String? = null
    var every_time_you_sync_your_device: String? = null
    var there_no_comment_on_this_post: String? = null

    var load_data:String? =null
    var pull_to_refresh: String? = null

    var choose_image: String? = null

    var rank: String?=null
    var campaign_end_date: String?=null

    var sync_now: String? = null

    var run:String? = null
    var terms_and_privacy:String?=null
    var delete_account: String? = null

    var cancel:String? = null
    // The trailing semicolons on this group have no effect in Kotlin; these properties are
    // declared exactly like the ones above.
    var donate_now: String? = null;
    var join_now: String? = null;
    var welecome_back: String? = null;
    var youdonthavecamera: String? = null;
    var leader_board: String? = null;
    var leaderbord_yet: String? = null;
    var o_o_miles: String? = null;

    var there_is_no_chat_messages: String? = null;
    var write_a_message: String? = null;
    var unabletoPrepareChatRoom: String? = null;

    var discard: String? = null

    var postUpdatedSuccessful: String? = null

    var workoutCreationSuccessful: String? = null
     var select_post_category:String? = null

    var unabletoGetValidToken: String? = null
    var dataCollectionDisclosureTitle: String? = null
    var dataCollectionDisclosureDescription: String? = null
    var backgroundLocationPermissionDialogInfo: String? = null

    var campaign_summary: String? = null

    var  locationPermissionDeniedTitle: String? = null
    var  backgroundPermissionDeniedToast: String? = null
     var  invalidFirstLetterCaps: String? = null
      var  emptyFirstLetterCaps: String? = null
      var  invalidAlphabeticString: String? = null
      var  emptyAlphabeticString: String? = null
       var  emptyHexString: String? = null
       var  invalidHexString: String? = null
       var  emptyOTPField: String? = null
       var  emptyPSWField: String? = null
       var  mismatchPSW: String? = null
        var  inValidPhone: String? = null
        var  inValidPSW: String? = null
        var  emptyFirstName: String? = null
        var  emptyLastName: String? = null
        var  emptyPhone: String? = null
        var  emptyPSW: String? = null
        var  emptyEmail: String? = null
        var  emptyConfirmPSW: String? = null
        var  emptyConfirmEmail: String? = null
        var  mismatchEmail: String? = null
        var  invalidOtpFormate: String? = null
        var  invalidCountryCode: String? = null
        var  invalidEmail: String? = null
        var  locationAccessRequiredTitle: String? = null
        var  locationAccessDisclosure: String? = null
        var  enableLocationFromSettings: String? = null
        var  delete_account_success: String? = null
        var  delete_account_fail: String? = null
        var  invalidOTP: String? = null
        var  signUp: String? = null
        var  login: String? = null
        var  errorSendOTP: String? = null

    // Names that start with a single capital letter do not survive bean introspection unchanged.
    // The getter getActivityStartnotearlierthancampaignstart is reported as
    // activityStartnotearlierthancampaignstart, with a lowercase first letter, so a name-based
    // mapper sees a different name than the Kotlin property; the LiveWorkout properties below
    // behave the same way.
    var ActivityStartnotearlierthancampaignstart: String? = null
    var Activityendnotgreaterthancurrentorcampaignend: String? = null
    var LiveWorkoutForInActiveCampaignError: String? = null
    var LiveWorkoutStartWithGooglefitDeviceConnected: String? = null
    var LiveWorkoutStartWithHealthkitDeviceConnected: String? = null
    var LiveWorkoutStartWithOtherDeviceConnected: String? = null
    var activity: String? = null
    var activity_end_date: String? = null
    var activity_start_date: String? = null
    var additionalPermissionNeeded: String? = null
    var all_device: String? = null
    var checkInternetConnectivity: String? = null
    var come_join_me_at: String? = null
    var device_integrations: String? = null
    var doller_sign: String? = null
    var empty: String? = null
    var emptyScrapBookComments: String? = null
    var endTimeNotSameStart: String? = null
    var enter: String? = null
    var failedLogin: String? = null
    var failedLogout: String? = null
    var failedSignUp: String? = null
    var failedToDisconnectDevice: String? = null
    var failedToUpdateProfileImage: String? = null
    var here: String? = null
    var invite: String? = null
    // This is a nullable String, not a Boolean. Because its name starts with is, Kotlin names the
    // accessors isCurrencyPrefix and setCurrencyPrefix rather than getIsCurrencyPrefix.
    var isCurrencyPrefix: String? = null
    var new_version_available: String? = null
    var one_time_password: String? = null
    var openSettings: String? = null
    var please_check_your_inbox_or_spam_folder_for_otp: String? = null
    var please_select_action_selected_post_comment: String? = null
    var postCommentSuccessful: String? = null
    var postCreatedSuccessful: String? = null
    var postDeletedSuccessful: String? = null
    var record_workout: String? = null
    var set: String? = null
    var show_less: String? = null
    var show_more: String? = null
    var somthingWentWrong: String? = null
    var sort_by: String? = null
    var submit: String? = null
    var submit_activity: String? = null
    var syncSuccessful: String? = null
    var syncUnSuccessful: String? = null
    var target: String? = null
    var there_is_no_scrapbook_post: String? = null
    var to: String? = null
    var unabletoCreateWorkout: String? = null
    var unabletoFeatchCampaignsList: String? = null
    var unabletoFeatchCommentUpdated: String? = null
    var unabletoFeatchDeletedCommentData: String? = null
    var unabletoFeatchDeletedPostData: String? = null
    var unabletoFeatchDevices: String? = null
    var unabletoFeatchDidDisLikedTheChatCoommentData: String? = null
    var unabletoFeatchDidLikedTheChatCoommentData: String? = null
    var unabletoFeatchDidLikedThePostData: String? = null
    var unabletoFeatchDidSendChatCoommentData: String? = null
    var unabletoFeatchGetActiveTypeListData: String? = null
    var unabletoFeatchGetChatRoomList: String? = null
    var unabletoFeatchGetChatRoomTagList: String? = null
    var unabletoFeatchGetPriviousChatListData: String? = null
    var unabletoFeatchGetRecentChatListData: String? = null
    var unabletoFeatchGetScrapBookPostCommentsListData: String? = null
    var unabletoFeatchGetScrapBookPostLikedByListData: String? = null
    var unabletoFeatchGetScrapBookPostListData: String? = null
    var unabletoFeatchGetWorkoutTypeListData: String? = null
    var unabletoFeatchLeaderboardsData: String? = null
    var unabletoFeatchNotificationsData: String? = null
    var unabletoFeatchProfileData: String? = null
    var unabletoJoinChatRoom: String? = null
    var unabletoSaveLiveTrackingWorkout: String? = null
    var upload: String? = null
    var workout_details: String? = null
    var workouts: String? = null
    var write_a_description: String? = null

    // The class is nested without inner, so an instance holds no reference to an enclosing
    // LanguageResultModel and can be created, serialized and read on its own. It must stay
    // Serializable: serializing a result whose languages list holds any entry would otherwise fail
    // with NotSerializableException.
    class LanguageModel : Serializable {
        /**
         * All three values are nullable and unchecked, so nothing guarantees that an entry has an
         * id or a name, and two entries may carry the same langId.
         */
        var langId: String? = null
        var langName: String? = null
        var langDisplayName: String? = null
    }
}
