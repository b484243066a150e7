/*
 * Builds LanguageModel objects that hold the app's display text. setLanguages copies each field of
 * a parsed LanguageResultModel, plus a map, into a new LanguageModel and returns it without
 * storing it. For eighteen of those fields it uses an Android string resource when the parsed
 * value is null. setLanguageResultModel fills a second LanguageModel with fixed English literals
 * and hands it to AuthService to save. The companion object keeps one shared LanguageManager and
 * the application Context that the resource fallbacks read, so getInstance must run before any
 * setLanguages call that reaches a fallback.
 */
package com.alleto.services.language

import android.content.Context
import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.language.LanguageResultModel

/**
 * The instance has no state of its own. The single instance and the Context both live in the
 * companion object, so even an instance made with the public constructor reads the same context,
 * and that context exists only once getInstance has run.
 */
class LanguageManager {
    companion object {
        /**
         * Starts null and is assigned once, on the first getInstance call. Nothing in this class
         * clears it, so every later call returns that same object for the rest of the process.
         */
        private var mLanguageManager: LanguageManager? = null
        /**
         * lateinit with no default, and written only inside the first-call branch of getInstance.
         * Reading it before then throws UninitializedPropertyAccessException instead of returning
         * a value. setLanguages reads it whenever a fallback field is null.
         */
        private lateinit var context: Context

        @Synchronized
        fun getInstance(): LanguageManager {
            // The null check and the assignments below run under one lock, so check-then-create is
            // atomic. After the first call this branch is skipped and the context is never
            // refreshed.
            if(mLanguageManager == null) {
                // Constructed with no arguments. The instance holds nothing itself, so creating it
                // before the context is set changes no behaviour.
                mLanguageManager = LanguageManager()
                // The context comes from the application object, not from an Activity, so holding
                // it for the life of the process keeps no screen alive. The !! throws
                // NullPointerException if AlleToApplication.getInstance() returns null.
                context = AlleToApplication.getInstance()!!.applicationContext
            }
            // The field read here is never null: the branch above assigns it when it was null, the
            // whole method holds the lock, and nothing in this class resets it. The cast therefore
            // cannot fail.
            return mLanguageManager as LanguageManager
        }
    }

    /**
     * Builds a LanguageModel from a parsed LanguageResultModel and returns it without saving it.
     * map is declared nullable, but it is dereferenced with !! before anything else. A null map
     * therefore throws NullPointerException before any text field is copied. Property names on the
     * two models mostly match, and where they differ the copying line pairs them explicitly.
     */
    fun setLanguages(languageResultModel : LanguageResultModel,map : Map<*, *>?) : LanguageModel {
        // A new model is created on every call, so two calls never share or overwrite each other's
        // results. The caller owns the returned object.
        val languageModel = LanguageModel()
        // The map is required here and is stored as mapValue beside the individual text fields.
        // setLanguageResultModel fills the same property with an empty HashMap instead.
        languageModel.mapValue = map!!

        // Fallback pattern used for eighteen fields in this method: a non-null parsed value wins,
        // otherwise the text comes from the app's string resources through the shared context.
        // Example: if cancel parsed as null, the result is context.getString(R.string.cancel); if
        // it parsed as "Abbrechen", that text is kept. An empty string is not null, so it is
        // copied as-is and no resource is read. Only the null branch touches context, so a parsed
        // model with all eighteen values present never needs getInstance to have run.
        languageModel.cancel = if(languageResultModel.cancel != null) languageResultModel.cancel else context.getString(R.string.cancel)
        languageModel.choose_image = if(languageResultModel.choose_image != null) languageResultModel.choose_image else context.getString(R.string.choose_image)
        languageModel.there_is_no_scrapbook_post = if(languageResultModel.there_is_no_scrapbook_post != null) languageResultModel.there_is_no_scrapbook_post else context.getString(R.string.no_scrapbook_posts)
        languageModel.upload = if(languageResultModel.upload != null) languageResultModel.upload else context.getString(R.string.upload)
        languageModel.welecome_back = if(languageResultModel.welecome_back != null) languageResultModel.welecome_back else context.getString(R.string.welcome_back)
        languageModel.zip_code = if(languageResultModel.zip_code != null) languageResultModel.zip_code else context.getString(R.string.zip_code)
        languageModel.pending_workouts = if(languageResultModel.pending_workouts != null) languageResultModel.pending_workouts else context.getString(R.string.pending_workout)
        // Fields assigned without the if/else form are copied straight across. A null in the
        // parsed model stays null in the result, with no resource fallback. Only the lines written
        // as if/else can fall back.
        languageModel.o_o_min_per_miles = languageResultModel.o_o_min_per_miles
        languageModel.seconds_per_meter = languageResultModel.seconds_per_meter
        languageModel.unabletoFeatchGetChatRoomList = languageResultModel.unabletoFeatchGetChatRoomList
        // password and campaigns go back to the fallback pattern. The resource ids do not always
        // match the field name: password reads R.string.password_txt, and pending_workouts above
        // reads R.string.pending_workout.
        languageModel.password = if(languageResultModel.password != null) languageResultModel.password else context.getString(R.string.password_txt)
        languageModel.campaigns = if(languageResultModel.campaigns != null) languageResultModel.campaigns else context.getString(R.string.campaigns)
        languageModel.min_per_kilometer = languageResultModel.min_per_kilometer
        // delete_account_success falls back to R.string.delete_account_success when null.
        // failedLogout on the next line has no fallback and can stay null.
        languageModel.delete_account_success = if(languageResultModel.delete_account_success != null) languageResultModel.delete_account_success else context.getString(R.string.delete_account_success)
        languageModel.failedLogout = languageResultModel.failedLogout
        languageModel.rank = if(languageResultModel.rank != null) languageResultModel.rank else context.getString(R.string.rank)
        // i_agree_termsandprivacy maps to R.string.i_agree_term, and with_cf_our below maps to
        // R.string.integrate_step_two. When editing these fallbacks, check the resource id rather
        // than assuming it matches the field name.
        languageModel.i_agree_termsandprivacy = if(languageResultModel.i_agree_termsandprivacy != null) languageResultModel.i_agree_termsandprivacy else context.getString(R.string.i_agree_term)
        languageModel.state = if(languageResultModel.state != null) languageResultModel.state else context.getString(R.string.state)
        languageModel.failedSignUp = if(languageResultModel.failedSignUp != null) languageResultModel.failedSignUp else context.getString(R.string.signup_failed)
        languageModel.with_cf_our = if(languageResultModel.with_cf_our != null) languageResultModel.with_cf_our else context.getString(R.string.integrate_step_two)
        // unabletoDeleteWorkout and failedToDisconnectDevice, two lines down, fall back to
        // R.string.deleteWorkoutFailed and R.string.deviceDisconnectFailed. invalidEmail between
        // them is a straight copy with no fallback.
        languageModel.unabletoDeleteWorkout = if(languageResultModel.unabletoDeleteWorkout != null) languageResultModel.unabletoDeleteWorkout else context.getString(R.string.deleteWorkoutFailed)
        languageModel.invalidEmail = languageResultModel.invalidEmail
        languageModel.failedToDisconnectDevice = if(languageResultModel.failedToDisconnectDevice != null) languageResultModel.failedToDisconnectDevice else context.getString(R.string.deviceDisconnectFailed)
        languageModel.kindlyAcceptTheTakeOver = languageResultModel.kindlyAcceptTheTakeOver
        languageModel.app = languageResultModel.app
        languageModel.emptyFirstLetterCaps = languageResultModel.emptyFirstLetterCaps
        // more_options is the last field in this method with a resource fallback, and it reads
        // R.string.more_option. Every field copied after this one keeps a parsed null as null.
        languageModel.more_options = if(languageResultModel.more_options != null) languageResultModel.more_options else context.getString(R.string.more_option)
        languageModel.unabletoFeatchGetChatRoomTagList = languageResultModel.unabletoFeatchGetChatRoomTagList
        languageModel.view_my_device = languageResultModel.view_my_device
        languageModel.unabletoFeatchDidSendChatCoommentData = languageResultModel.unabletoFeatchDidSendChatCoommentData
        languageModel.devices = languageResultModel.devices
        languageModel.edit = languageResultModel.edit
        languageModel.select_activity = languageResultModel.select_activity
        languageModel.somthingWentWrong = languageResultModel.somthingWentWrong
        languageModel.emptyPhone = languageResultModel.emptyPhone
        languageModel.emptyAlphabeticString = languageResultModel.emptyAlphabeticString
        languageModel.footprints = languageResultModel.footprints
        languageModel.stop = languageResultModel.stop
        languageModel.activity_end_date = languageResultModel.activity_end_date
        languageModel.join_now = languageResultModel.join_now
        languageModel.no_workout_details_found = languageResultModel.no_workout_details_found
        languageModel.i_had_apperciate_screpbook = languageResultModel.i_had_apperciate_screpbook
        languageModel.unabletoPrepareChatRoom = languageResultModel.unabletoPrepareChatRoom
        languageModel.unabletoSaveLiveTrackingWorkout = languageResultModel.unabletoSaveLiveTrackingWorkout
        languageModel.postCreatedSuccessful = languageResultModel.postCreatedSuccessful
        languageModel.campaign_summary = languageResultModel.campaign_summary
        languageModel.activity = languageResultModel.activity
        languageModel.workout_details = languageResultModel.workout_details
        languageModel.youdonthavecamera = languageResultModel.youdonthavecamera
        languageModel.unabletoFeatchGetRecentChatListData = languageResultModel.unabletoFeatchGetRecentChatListData
        languageModel.view_all = languageResultModel.view_all
        languageModel.how_work_once_you_connect_your_device = languageResultModel.how_work_once_you_connect_your_device
        // The parsed model's property starts with a capital letter
        // (ActivityStartnotearlierthancampaignstart), while the LanguageModel property starts
        // lower-case. The same capital-to-lower pairing appears for the LiveWorkout… fields and
        // for Activityendnotgreaterthancurrentorcampaignend further down. Renaming either side
        // means changing both names together.
        languageModel.activityStartnotearlierthancampaignstart = languageResultModel.ActivityStartnotearlierthancampaignstart
        languageModel.liveWorkoutStartWithOtherDeviceConnected = languageResultModel.LiveWorkoutStartWithOtherDeviceConnected
        languageModel.activity_type = languageResultModel.activity_type
        languageModel.campaign_end_date = languageResultModel.campaign_end_date
        languageModel.fund_raising_end_date = languageResultModel.fund_raising_end_date
        languageModel.we_have_no_data_to_show_for = languageResultModel.we_have_no_data_to_show_for
        languageModel.email = languageResultModel.email
        languageModel.connect = languageResultModel.connect
        languageModel.emptyScrapBookComments = languageResultModel.emptyScrapBookComments
        languageModel.cf = languageResultModel.cf
        languageModel.address = languageResultModel.address
        languageModel.set = languageResultModel.set
        languageModel.avg_speed = languageResultModel.avg_speed
        languageModel.emptyOTPField = languageResultModel.emptyOTPField
        languageModel.min_per_miles = languageResultModel.min_per_miles
        languageModel.invalidCountryCode = languageResultModel.invalidCountryCode
        languageModel.appeal = languageResultModel.appeal
        languageModel.team = languageResultModel.team
        languageModel.come_join_me_at = languageResultModel.come_join_me_at
        languageModel.confirm = languageResultModel.confirm
        languageModel.mismatchEmail = languageResultModel.mismatchEmail
        languageModel.emptyLastName = languageResultModel.emptyLastName
        languageModel.activity_goal = languageResultModel.activity_goal
        languageModel.resend = languageResultModel.resend
        languageModel.unabletoFeatchNotificationsData = languageResultModel.unabletoFeatchNotificationsData
        languageModel.unabletoFeatchUserCampaignData = languageResultModel.unabletoFeatchUserCampaignData
        languageModel.already_have_an_account_que = languageResultModel.already_have_an_account_que
        languageModel.miles_per_hours = languageResultModel.miles_per_hours
        languageModel.to = languageResultModel.to
        languageModel.invite = languageResultModel.invite
        languageModel.camera_access_is_denied = languageResultModel.camera_access_is_denied
        languageModel.country = languageResultModel.country
        languageModel.unabletoFeatchCommentUpdated = languageResultModel.unabletoFeatchCommentUpdated
        languageModel.unabletoFeatchNewComment = languageResultModel.unabletoFeatchNewComment
        languageModel.connected_device = languageResultModel.connected_device
        languageModel.failedToUpdateProfileDetails = languageResultModel.failedToUpdateProfileDetails
        languageModel.unabletoFeatchPostUpdated = languageResultModel.unabletoFeatchPostUpdated
        languageModel.run = languageResultModel.run
        languageModel.empty = languageResultModel.empty
        languageModel.postCommentSuccessful = languageResultModel.postCommentSuccessful
        languageModel.engagement_points = languageResultModel.engagement_points
        languageModel.post = languageResultModel.post
        languageModel.record_workout = languageResultModel.record_workout
        languageModel.oo_oo_oo_duraton = languageResultModel.oo_oo_oo_duraton
        languageModel.unabletoFeatchGetScrapBookPostCommentsListData = languageResultModel.unabletoFeatchGetScrapBookPostCommentsListData
        languageModel.unabletoFeatchDeletedPostData = languageResultModel.unabletoFeatchDeletedPostData
        languageModel.add = languageResultModel.add
        languageModel.image = languageResultModel.image
        languageModel.you_have_no_workout_yet = languageResultModel.you_have_no_workout_yet
        languageModel.device_integrations = languageResultModel.device_integrations
        languageModel.inValidPhone = languageResultModel.inValidPhone
        languageModel.unabletoFeatchDidLikedThePostData = languageResultModel.unabletoFeatchDidLikedThePostData
        languageModel.name = languageResultModel.name
        languageModel.write_a_comment = languageResultModel.write_a_comment
        languageModel.my_list = languageResultModel.my_list
        languageModel.next = languageResultModel.next
        languageModel.unabletoFeatchGetWorkoutTypeListData = languageResultModel.unabletoFeatchGetWorkoutTypeListData
        languageModel.unabletoFeatchDidDisLikedTheChatCoommentData = languageResultModel.unabletoFeatchDidDisLikedTheChatCoommentData
        languageModel.syncUnSuccessful = languageResultModel.syncUnSuccessful
        languageModel.submit = languageResultModel.submit
        languageModel.distance = languageResultModel.distance
        languageModel.please_check_your_inbox_or_spam_folder_for_otp = languageResultModel.please_check_your_inbox_or_spam_folder_for_otp
        languageModel.update = languageResultModel.update
        languageModel.privacy = languageResultModel.privacy
        languageModel.trending_campaigns = languageResultModel.trending_campaigns
        languageModel.failedLogin = languageResultModel.failedLogin
        languageModel.unabletoFeatchProfileData = languageResultModel.unabletoFeatchProfileData
        languageModel.miles = languageResultModel.miles
        languageModel.duration = languageResultModel.duration
        languageModel.emptyConfirmPSW = languageResultModel.emptyConfirmPSW
        languageModel.YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT = languageResultModel.YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT
        languageModel.activity_start_date = languageResultModel.activity_start_date
        languageModel.failedToUpdateProfileImage = languageResultModel.failedToUpdateProfileImage
        languageModel.fundraising_goal = languageResultModel.fundraising_goal
        languageModel.end = languageResultModel.end
        languageModel.every_time_you_sync_your_device = languageResultModel.every_time_you_sync_your_device
        languageModel.first_name = languageResultModel.first_name
        languageModel.unabletoFeatchGetScrapBookPostListData = languageResultModel.unabletoFeatchGetScrapBookPostListData
        languageModel.new_version_available = languageResultModel.new_version_available
        languageModel.start = languageResultModel.start
        languageModel.activity_points = languageResultModel.activity_points
        languageModel.unabletoFeatchWorkoutData = languageResultModel.unabletoFeatchWorkoutData
        languageModel.pts = languageResultModel.pts
        languageModel.home = languageResultModel.home
        languageModel.target = languageResultModel.target
        languageModel.there_is_no_notification = languageResultModel.there_is_no_notification
        languageModel.unabletoGetValidToken = languageResultModel.unabletoGetValidToken
        languageModel.my_fund_raising = languageResultModel.my_fund_raising
        languageModel.privacy_policy = languageResultModel.privacy_policy
        languageModel.please_select_action_selected_workout = languageResultModel.please_select_action_selected_workout
        languageModel.pull_to_refresh = languageResultModel.pull_to_refresh
        languageModel.time = languageResultModel.time
        languageModel.invalidOtpFormate = languageResultModel.invalidOtpFormate
        languageModel.disconnect = languageResultModel.disconnect
        languageModel.discard = languageResultModel.discard
        languageModel.one_time_password = languageResultModel.one_time_password
        languageModel.o_o_miles = languageResultModel.o_o_miles
        languageModel.endTimeNotSameStart = languageResultModel.endTimeNotSameStart
        languageModel.type = languageResultModel.type
        languageModel.signUp = languageResultModel.signUp
        languageModel.scrapbook = languageResultModel.scrapbook
        languageModel.tracking = languageResultModel.tracking
        languageModel.donate_now = languageResultModel.donate_now
        languageModel.logout = languageResultModel.logout
        languageModel.show_less = languageResultModel.show_less
        languageModel.redirecting_fundraising_confirmation_alert = languageResultModel.redirecting_fundraising_confirmation_alert
        languageModel.individual_leaderBoard = languageResultModel.individual_leaderBoard
        languageModel.terms = languageResultModel.terms
        languageModel.please_select_action_selected_post = languageResultModel.please_select_action_selected_post
        languageModel.unabletoFeatchNewPost = languageResultModel.unabletoFeatchNewPost
        languageModel.enter = languageResultModel.enter
        languageModel.persona_details = languageResultModel.persona_details
        languageModel.you_have_no_workout_on_this_campaign = languageResultModel.you_have_no_workout_on_this_campaign
        languageModel.gallery = languageResultModel.gallery
        languageModel.emptyEmail = languageResultModel.emptyEmail
        languageModel.submit_activity = languageResultModel.submit_activity
        languageModel.otp = languageResultModel.otp
        languageModel.write_a_description = languageResultModel.write_a_description
        languageModel.write_a_message = languageResultModel.write_a_message
        languageModel.loading = languageResultModel.loading
        languageModel.engagement_goal = languageResultModel.engagement_goal
        languageModel.add_workouts_activities = languageResultModel.add_workouts_activities
        languageModel.all_device = languageResultModel.all_device
        languageModel.emptyFirstName = languageResultModel.emptyFirstName
        languageModel.fitness_goal = languageResultModel.fitness_goal
        languageModel.notifications = languageResultModel.notifications
        languageModel.unabletoFeatchDeletedCommentData = languageResultModel.unabletoFeatchDeletedCommentData
        languageModel.fund_raised = languageResultModel.fund_raised
        languageModel.benefitting = languageResultModel.benefitting
        languageModel.city = languageResultModel.city
        languageModel.save = languageResultModel.save
        // The source property is isCurrencyPrefix and the target is currencyPrefix. The parsed
        // value is copied with no conversion, while the built-in set stores the string "true" in
        // the same property.
        languageModel.currencyPrefix = languageResultModel.isCurrencyPrefix
        languageModel.login = languageResultModel.login
        languageModel.checkInternetConnectivity = languageResultModel.checkInternetConnectivity
        languageModel.emptyConfirmEmail = languageResultModel.emptyConfirmEmail
        languageModel.open_campaign_in_safari_alert = languageResultModel.open_campaign_in_safari_alert
        languageModel.there_is_no_chat_messages = languageResultModel.there_is_no_chat_messages
        languageModel.unabletoFeatchDidLikedTheChatCoommentData = languageResultModel.unabletoFeatchDidLikedTheChatCoommentData
        languageModel.invalidAlphabeticString = languageResultModel.invalidAlphabeticString
        languageModel.manual_log_workout = languageResultModel.manual_log_workout
        languageModel.workouts = languageResultModel.workouts
        languageModel.activity_start_on_this_campaign_start_on = languageResultModel.activity_start_on_this_campaign_start_on
        languageModel.terms_and_privacy = languageResultModel.terms_and_privacy
        languageModel.camera = languageResultModel.camera
        languageModel.map = languageResultModel.map
        languageModel.postUpdatedSuccessful = languageResultModel.postUpdatedSuccessful
        languageModel.unabletoFeatchGetScrapBookPostLikedByListData = languageResultModel.unabletoFeatchGetScrapBookPostLikedByListData
        languageModel.failedToIntegrateDevice = languageResultModel.failedToIntegrateDevice
        languageModel.more = languageResultModel.more
        languageModel.unabletoCreateWorkout = languageResultModel.unabletoCreateWorkout
        languageModel.last_name = languageResultModel.last_name
        languageModel.leaderbord_yet = languageResultModel.leaderbord_yet
        languageModel.unabletoFeatchLeaderboardsData = languageResultModel.unabletoFeatchLeaderboardsData
        languageModel.unabletoConnectSocket = languageResultModel.unabletoConnectSocket
        languageModel.invalidHexString = languageResultModel.invalidHexString
        languageModel.emptyPSWField = languageResultModel.emptyPSWField
        languageModel.version_update_message = languageResultModel.version_update_message
        languageModel.terms_of_services = languageResultModel.terms_of_services
        languageModel.chat = languageResultModel.chat
        languageModel.liveWorkoutForInActiveCampaignError = languageResultModel.LiveWorkoutForInActiveCampaignError
        languageModel.o_o_miles_per_hour = languageResultModel.o_o_miles_per_hour
        languageModel.workout_action = languageResultModel.workout_action
        languageModel.delete_account_confirmation_alert = languageResultModel.delete_account_confirmation_alert
        languageModel.invalidOTP = languageResultModel.invalidOTP
        languageModel.forgot = languageResultModel.forgot
        languageModel.sync_now = languageResultModel.sync_now
        languageModel.i_agree_age_termsandprivacy = languageResultModel.i_agree_age_termsandprivacy
        languageModel.activityendnotgreaterthancurrentorcampaignend = languageResultModel.Activityendnotgreaterthancurrentorcampaignend
        languageModel.date = languageResultModel.date
        languageModel.failedToUpdateUserCampaignsDetails = languageResultModel.failedToUpdateUserCampaignsDetails
        languageModel.postDeletedSuccessful = languageResultModel.postDeletedSuccessful
        languageModel.team_leaderBoard = languageResultModel.team_leaderBoard
        languageModel.end_date_time = languageResultModel.end_date_time
        languageModel.unavailable_on_ios_device = languageResultModel.unavailable_on_ios_device
        languageModel.invalidFirstLetterCaps = languageResultModel.invalidFirstLetterCaps
        languageModel.delete_post = languageResultModel.delete_post
        languageModel.there_no_comment_on_this_post = languageResultModel.there_no_comment_on_this_post
        languageModel.errorSendOTP = languageResultModel.errorSendOTP
        languageModel.unabletoFeatchDevices = languageResultModel.unabletoFeatchDevices
        languageModel.unabletoJoinChatRoom = languageResultModel.unabletoJoinChatRoom
        languageModel.likes = languageResultModel.likes
        languageModel.all = languageResultModel.all
        // The source property is new_ and the target is new. This is the only line that links the
        // two, so a search for one name will not find the other.
        languageModel.new = languageResultModel.new_
        languageModel.settings = languageResultModel.settings
        languageModel.individual = languageResultModel.individual
        languageModel.like = languageResultModel.like
        languageModel.avg_space = languageResultModel.avg_space
        languageModel.emptyHexString = languageResultModel.emptyHexString
        languageModel.i_had_appreciate = languageResultModel.i_had_appreciate
        languageModel.done = languageResultModel.done
        languageModel.load_data = languageResultModel.load_data
        languageModel.delete_account = languageResultModel.delete_account
        languageModel.send = languageResultModel.send
        languageModel.doller_sign = languageResultModel.doller_sign
        languageModel.unabletoFeatchGetActiveTypeListData = languageResultModel.unabletoFeatchGetActiveTypeListData
        languageModel.here = languageResultModel.here
        languageModel.mismatchPSW = languageResultModel.mismatchPSW
        languageModel.my_engagment = languageResultModel.my_engagment
        languageModel.sort_by = languageResultModel.sort_by
        languageModel.error = languageResultModel.error
        languageModel.delete = languageResultModel.delete
        languageModel.emptyPSW = languageResultModel.emptyPSW
        languageModel.liveWorkoutStartWithHealthkitDeviceConnected = languageResultModel.LiveWorkoutStartWithHealthkitDeviceConnected
        languageModel.intergrate_device = languageResultModel.intergrate_device
        languageModel.inValidPSW = languageResultModel.inValidPSW
        languageModel.my_activities = languageResultModel.my_activities
        languageModel.ok = languageResultModel.ok
        languageModel.show_more = languageResultModel.show_more
        languageModel.delete_account_fail = languageResultModel.delete_account_fail
        languageModel.comments = languageResultModel.comments
        languageModel.kindlyAcceptTermsAndPolicy = languageResultModel.kindlyAcceptTermsAndPolicy
        languageModel.workoutCreationSuccessful = languageResultModel.workoutCreationSuccessful
        languageModel.time_zone = languageResultModel.time_zone
        languageModel.connect_new_device = languageResultModel.connect_new_device
        languageModel.fund_raising_appeal = languageResultModel.fund_raising_appeal
        languageModel.in_support_of = languageResultModel.in_support_of
        languageModel.syncSuccessful = languageResultModel.syncSuccessful
        languageModel.please_select_action_selected_post_comment = languageResultModel.please_select_action_selected_post_comment
        languageModel.start_date_time = languageResultModel.start_date_time
        languageModel.leader_board = languageResultModel.leader_board
        languageModel.my_fitness = languageResultModel.my_fitness
        languageModel.unabletoFeatchCampaignsList = languageResultModel.unabletoFeatchCampaignsList
        languageModel.unabletoFeatchGetPriviousChatListData = languageResultModel.unabletoFeatchGetPriviousChatListData
        languageModel.liveWorkoutStartWithGooglefitDeviceConnected = languageResultModel.LiveWorkoutStartWithGooglefitDeviceConnected
        // select_post_category on the parsed model feeds selectScrapbookPostCategory. This is the
        // one copy in the block whose two names share no common form, so a search for either name
        // alone misses the other side.
        languageModel.selectScrapbookPostCategory = languageResultModel.select_post_category
        // The permission and disclosure texts from here to the end of the method are straight
        // copies like the rest. A parsed null leaves the matching text null, while
        // setLanguageResultModel gives each of these fields an English value.
        languageModel.backgroundPermissionDeniedToast = languageResultModel.backgroundPermissionDeniedToast
        languageModel.additionalPermissionNeeded = languageResultModel.additionalPermissionNeeded
        languageModel.backgroundLocationPermissionDialogInfo = languageResultModel.backgroundLocationPermissionDialogInfo
        languageModel.accept = languageResultModel.accept
        languageModel.decline = languageResultModel.decline
        languageModel.locationAccessDisclosure = languageResultModel.locationAccessDisclosure
        languageModel.locationAccessRequiredTitle = languageResultModel.locationAccessRequiredTitle
        languageModel.locationPermissionDeniedTitle = languageResultModel.locationPermissionDeniedTitle
        languageModel.enableLocationFromSettings = languageResultModel.enableLocationFromSettings
        languageModel.openSettings = languageResultModel.openSettings
        languageModel.dataCollectionDisclosureTitle = languageResultModel.dataCollectionDisclosureTitle
        languageModel.dataCollectionDisclosureDescription = languageResultModel.dataCollectionDisclosureDescription

        // This method writes no shared state and saves nothing, so keeping the result is up to the
        // caller. setLanguageResultModel, by contrast, saves through AuthService.
        return languageModel
    }

    /**
     * Builds the built-in English text set and saves it through AuthService instead of returning
     * it. It reads no context, so it does not depend on the getInstance setup. mapValue is empty,
     * so translate returns its text unchanged. youdonthavecamera, activityStartnotearlierthancampaignstart
     * and cf, which setLanguages does copy, are not assigned here. Those keep whatever value
     * LanguageModel starts them with.
     */
    fun setLanguageResultModel() {

        // A fresh model for the built-in set. Every assignment below writes a fixed literal, so
        // the content is the same on every call.
        val languageModel = LanguageModel()
        // mapValue gets a new empty HashMap, so the saved model always carries a non-null, empty
        // map rather than a map taken from a parsed response.
        languageModel.mapValue = HashMap<String, String>()

        // These literals are English only and keep their spacing and punctuation exactly as shown.
        // Several start with a space or put a space before a full stop, and those characters are
        // saved as part of the text.
        languageModel.cancel =  "Cancel"
        languageModel.choose_image =  "Choose Image"
        languageModel.there_is_no_scrapbook_post =  "There are no scrapbook posts yet!"
        languageModel.upload =  "Upload"
        languageModel.welecome_back =  "Welcome back"
        languageModel.zip_code =  "Zip Code"
        languageModel.pending_workouts =  "Pending Workouts"
        // This value, o_o_miles ("0.0 mi") and o_o_miles_per_hour ("0.0 mi / hr") further down are
        // zero readings with their units written into the text. Both the number and the unit are
        // fixed strings here and are not formatted at run time.
        languageModel.o_o_min_per_miles =  "0.0 min/mi"
        // The leading space is part of the value. Joining a number directly in front, as in "12" +
        // " sec/m", gives "12 sec/m" without adding a separator.
        languageModel.seconds_per_meter =  " sec/m"
        // Many error texts below end with the same "Please try again or contact the system
        // administrators" clause. It is typed out in each literal rather than built from a shared
        // piece, so changing that sentence means editing every one.
        languageModel.unabletoFeatchGetChatRoomList =  "Unable to fetch the Chat's channel configuration. Please try again or contact the system administrators."
        languageModel.password =  "Password"
        languageModel.campaigns =  "Campaigns"
        // Unit labels are not written alike: min_per_kilometer is "min/km" with no spaces, while
        // min_per_miles below is "min / mi" and miles_per_hours is "mi / hr". Making them
        // consistent requires editing each literal.
        languageModel.min_per_kilometer =  "min/km"
        // The text begins with a space, and the 3-5 business day timeframe is fixed wording inside
        // this literal. Changing that timeframe means changing this string.
        languageModel.delete_account_success = " We have received your request and will delete your account within 3-5 business days as per our privacy policy. We will send you an email once your account is deleted. Till then you can continue to use the app. Thank you!"
        languageModel.failedLogout =  "Logout failed. Please try again or contact the system administrators."
        languageModel.rank =  "Rank"
        // This English literal applies only to the built-in set. When the parsed value is null,
        // setLanguages reads R.string.i_agree_term instead, so the two paths can show different
        // wording for the same field.
        languageModel.i_agree_termsandprivacy =  "I agree to Charity Footprints' terms & privacy policy."
        languageModel.state =  "State"
        languageModel.failedSignUp =  "Sign up failed. Please try again or contact the system administrators."
        // A sentence fragment ending in "from", which reads as a whole only when more text follows
        // it. how_work_once_you_connect_your_device ("…connect your") and
        // every_time_you_sync_your_device ("…with the") below are fragments of the same kind.
        languageModel.with_cf_our =  "with Charity Footprints our system will automatically pull your steps data from"
        languageModel.unabletoDeleteWorkout =  " Unable to delete Workout. Please try again or contact the system administrators."
        languageModel.invalidEmail =  " Invalid email address. Please try again or contact the system administrators."
        languageModel.failedToDisconnectDevice =  " Device disconnection failed. Please try again or contact the system administrators."
        languageModel.kindlyAcceptTheTakeOver =  " Kindly accept the participation disclaimer to continue."
        // app includes its own full stop ("app."), so text that ends with it needs no closing
        // punctuation of its own.
        languageModel.app =  "app."
        languageModel.emptyFirstLetterCaps =  "Please enter a valid name."
        languageModel.more_options =  " More Options"
        languageModel.unabletoFeatchGetChatRoomTagList =  "Unable to fetch the Chat Room Tags List. Please try again or contact the system administrators."
        languageModel.view_my_device =  " View My Device"
        languageModel.unabletoFeatchDidSendChatCoommentData =  "Unable to fetch the Chat Room Send Comment . Please try again or contact the system administrators."
        languageModel.devices =  "Devices"
        languageModel.edit =  "Edit"
        languageModel.select_activity =  "Select Activity"
        languageModel.somthingWentWrong =  " Something went wrong! Please contact the system administrators."
        languageModel.emptyPhone =  " Please enter a valid phone number."
        languageModel.emptyAlphabeticString =  "You cannot have empty string. Please try again or contact the system administrators."
        languageModel.footprints =  "Footprints"
        languageModel.stop =  "Stop"
        languageModel.activity_end_date =  " Activity End Date"
        // join_now and donate_now keep a space before the exclamation mark. Several error texts
        // below likewise have a space before their full stop, and those spaces are saved as
        // written.
        languageModel.join_now =  "Join Now !"
        languageModel.no_workout_details_found =  "No workout details found"
        languageModel.i_had_apperciate_screpbook =  "I’d appreciate your support for my Scrapbook post"
        languageModel.unabletoPrepareChatRoom =  "Unable to Prepare Chat Room.Please try again or contact the system administrators ."
        // The text tells the user that a local pending workout exists and can be uploaded from the
        // workouts list. It is only a fixed string and does not itself create or check any
        // workout.
        languageModel.unabletoSaveLiveTrackingWorkout =  " Unable to save your workout at this time . We have created a local workout which is pending to be uploaded to the server . You can upload it manually from the workouts list ."
        languageModel.postCreatedSuccessful =  "Post Created Successfully!"
        languageModel.campaign_summary =  "Campaign Summary"
        languageModel.activity =  "Activity"
        languageModel.workout_details =  "Workout Details"
        languageModel.unabletoFeatchGetRecentChatListData =  "Unable to fetch the Chat List . Please try again or contact the system administrators ."
        // view_all is written in lower case. Text is saved exactly as given, and this class
        // applies no capitalisation afterwards.
        languageModel.view_all =  "view all"
        languageModel.how_work_once_you_connect_your_device =  "How it works:Once you connect your"
        languageModel.activity_type =  "Activity Type"
        languageModel.campaign_end_date =  "Campaign End Date"
        languageModel.fund_raising_end_date =  "Fundraising End Date"
        languageModel.we_have_no_data_to_show_for =  "We have no data to show for"
        languageModel.email =  "Email"
        languageModel.connect =  "Connect"
        // The text after "Comment." is part of the same literal and is saved with it as the value
        // of emptyScrapBookComments.
        languageModel.emptyScrapBookComments =  " Please enter Comment.cf = Charity Footprints"
        languageModel.address =  "Address"
        languageModel.set =  "Set"
        languageModel.avg_speed =  "Avg.Speed"
        languageModel.emptyOTPField =  "Please enter a valid OTP."
        languageModel.min_per_miles =  "min / mi"
        languageModel.invalidCountryCode =  "Invalid Country Code.Please try again or contact the system administrators ."
        languageModel.appeal =  "Appeal"
        languageModel.team =  "Team"
        languageModel.come_join_me_at =  " Come and join me at"
        languageModel.confirm =  "Confirm"
        languageModel.mismatchEmail =  "Email fields do not match . Please try again or contact the system administrators ."
        languageModel.emptyLastName =  "Please enter a valid last name ."
        languageModel.activity_goal =  "Activity Goal"
        languageModel.resend =  "Resend"
        languageModel.unabletoFeatchNotificationsData =  "Unable to fetch notifications list.Please try again or contact the system administrators ."
        languageModel.unabletoFeatchUserCampaignData =  "Unable to fetch User Campaign Data . Please try again or contact the system administrators ."
        languageModel.already_have_an_account_que =  "Already have an account ?"
        languageModel.miles_per_hours =  "mi / hr"
        languageModel.to =  "to"
        languageModel.invite =  "Invite"
        languageModel.camera_access_is_denied =  "Camera access is denied"
        languageModel.country =  "Country"
        languageModel.unabletoFeatchCommentUpdated =  "Unable to fetch the ScrapBook Updated Comment.Please try again or contact the system administrators ."
        languageModel.unabletoFeatchNewComment =  "Unable to fetch the ScrapBook New Comment.Please try again or contact the system administrators ."
        languageModel.connected_device =  "Connected Device"
        languageModel.failedToUpdateProfileDetails =  "Profile details update failed . Please try again or contact the system administrators ."
        languageModel.unabletoFeatchPostUpdated =  "Unable to fetch the ScrapBook Updated Posts.Please try again or contact the system administrators ."
        languageModel.run =  "Run"
        languageModel.empty =  "Empty"
        languageModel.postCommentSuccessful =  "Comment Created Successfully!"
        languageModel.engagement_points =  "Engagement Pts"
        languageModel.post =  "Post"
        languageModel.record_workout =  "Record Workout"
        // oo_oo_oo_duraton is the single character "0", with no unit or separators. The other zero
        // readings here carry units.
        languageModel.oo_oo_oo_duraton =  "0"
        languageModel.unabletoFeatchGetScrapBookPostCommentsListData =  "Unable to fetch the ScrapBook Posts Comments.Please try again or contact the system administrators ."
        languageModel.unabletoFeatchDeletedPostData =  "Unable to fetch the ScrapBook Deletd Posts.Please try again or contact the system administrators ."
        languageModel.add =  "Add"
        languageModel.image =  "Image"
        languageModel.you_have_no_workout_yet =  "You have no workouts yet!"
        languageModel.device_integrations =  "Device Integrations"
        languageModel.inValidPhone =  "Invalid phone number.Please try again or contact the system administrators ."
        languageModel.unabletoFeatchDidLikedThePostData =  "Unable to fetch the ScrapBook Posts Liked.Please try again or contact the system administrators ."
        languageModel.name =  "Name"
        languageModel.write_a_comment =  "Write a comment"
        languageModel.my_list =  "My List"
        languageModel.next =  "Next"
        languageModel.unabletoFeatchGetWorkoutTypeListData =  "Unable to fetch the workout types . Please try again or contact the system administrators ."
        languageModel.unabletoFeatchDidDisLikedTheChatCoommentData =  "Unable to fetch the Chat Room Comments DisLiked . Please try again or contact the system administrators ."
        languageModel.syncUnSuccessful =  "Device synchronization failed.Please try again or contact the system administrators ."
        languageModel.submit =  "Submit"
        languageModel.distance =  "Distance"
        languageModel.please_check_your_inbox_or_spam_folder_for_otp =  "Please check your inbox or spam folder for OTP."
        languageModel.update =  "Update"
        languageModel.privacy =  "Privacy"
        languageModel.trending_campaigns =  "Trending Campaigns"
        languageModel.failedLogin =  "Login failed . Please try again or contact the system administrators ."
        languageModel.unabletoFeatchProfileData =  "Unable to fetch profile Data.Please try again or contact the system administrators ."
        languageModel.miles =  "Miles"
        languageModel.duration =  "Duration"
        languageModel.emptyConfirmPSW =  "Please confirm your password ."
        languageModel.YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT =  "You cannot submit a workout before that."
        languageModel.activity_start_date =  "Activity Start Date"
        languageModel.failedToUpdateProfileImage =  "Profile image update failed . Please try again or contact the system administrators ."
        languageModel.fundraising_goal =  "Fundraising Goal"
        languageModel.end =  "End"
        languageModel.every_time_you_sync_your_device =  "every time you sync your device with the"
        languageModel.first_name =  " First Name"
        languageModel.unabletoFeatchGetScrapBookPostListData =  "Unable to fetch the ScrapBook Posts . Please try again or contact the system administrators ."
        languageModel.new_version_available =  "New Version Available"
        languageModel.start =  "Start"
        languageModel.activity_points =  "Activity Pts"
        languageModel.unabletoFeatchWorkoutData =  "Unable to fetch Workout Data.Please try again or contact the system administrators ."
        languageModel.pts =  "pts"
        languageModel.home =  "Home"
        languageModel.target =  "Target"
        languageModel.there_is_no_notification =  " There are no notifications yet!"
        languageModel.unabletoGetValidToken =  " Unable to get valid Token.Please try again or contact the system administrators ."
        languageModel.my_fund_raising =  " My Fundraising"
        languageModel.privacy_policy =  "Privacy Policy"
        // This workout prompt only asks for an action to be chosen. The post and post-comment
        // prompts further down ask the user to confirm a deletion.
        languageModel.please_select_action_selected_workout =  " Please select an action !"
        languageModel.pull_to_refresh =  " Pull to refresh"
        languageModel.time =  "Time"
        languageModel.invalidOtpFormate =  "Invalid OTP format.Please try again or contact the system administrators ."
        languageModel.disconnect =  "Disconnect"
        languageModel.discard =  "Discard"
        languageModel.one_time_password =  " One Time Password"
        languageModel.o_o_miles =  "0.0 mi"
        languageModel.endTimeNotSameStart =  "Activity can not end on or before its start date"
        languageModel.type =  "Type"
        languageModel.signUp =  "Sign up"
        languageModel.scrapbook =  "Scrapbook"
        languageModel.tracking =  "Tracking"
        languageModel.donate_now =  "Donate Now !"
        languageModel.logout =  "Logout"
        languageModel.show_less =  "Show Less"
        // redirecting_fundraising_confirmation_alert and open_campaign_in_safari_alert further
        // down hold the same sentence as two separate literals, so editing one does not change the
        // other.
        languageModel.redirecting_fundraising_confirmation_alert =  "Do you want to be redirected to a browser to complete this action ?"
        languageModel.individual_leaderBoard =  "Individual Leaderboard"
        languageModel.terms =  "Terms"
        languageModel.please_select_action_selected_post =  "Are you sure you want to delete this post ?"
        languageModel.unabletoFeatchNewPost =  "Unable to fetch the ScrapBook New Post.Please try again or contact the system administrators ."
        languageModel.enter =  "Enter"
        languageModel.persona_details =  "Personal Details"
        languageModel.you_have_no_workout_on_this_campaign =  "You have no workouts on this campaign yet!"
        languageModel.gallery =  "Gallery"
        languageModel.emptyEmail =  "Please enter a valid email address ."
        languageModel.submit_activity =  "Submit Activity"
        languageModel.otp =  "OTP"
        languageModel.write_a_description =  "Write a description"
        languageModel.write_a_message =  "Write a message"
        languageModel.loading =  "Loading…"
        languageModel.engagement_goal =  "Engagement Goal"
        languageModel.add_workouts_activities =  "Add Workouts / Activities"
        languageModel.all_device =  "All Devices"
        languageModel.emptyFirstName =  "Please enter a valid first name ."
        languageModel.fitness_goal =  "Fitness Goal"
        languageModel.notifications =  "Notifications"
        languageModel.unabletoFeatchDeletedCommentData =  "Unable to fetch the ScrapBook Deleted Comment.Please try again or contact the system administrators ."
        languageModel.fund_raised =  "Funds Raised"
        languageModel.benefitting =  "Benefitting"
        languageModel.city =  "City"
        languageModel.save =  "Save"
        // currencyPrefix gets the four-character string "true", not a boolean literal.
        // setLanguages writes the parsed isCurrencyPrefix into the same property.
        languageModel.currencyPrefix =  "true"
        languageModel.login =  "Login"
        languageModel.checkInternetConnectivity =  "Please check your internet connectivity or mobile network ."
        languageModel.emptyConfirmEmail =  "Please confirm your email ."
        languageModel.open_campaign_in_safari_alert =  "Do you want to be redirected to a browser to complete this action ?"
        languageModel.there_is_no_chat_messages =  "There are no chat messages yet !"
        languageModel.unabletoFeatchDidLikedTheChatCoommentData =  " Unable to fetch the Chat Room Comments Liked . Please try again or contact the system administrators ."
        languageModel.invalidAlphabeticString =  "Invalid string . Please try again or contact the system administrators ."
        languageModel.manual_log_workout =  "Manually log workouts"
        languageModel.workouts =  "Workouts"
        languageModel.activity_start_on_this_campaign_start_on =  "Activity tracking on this campaign starts on"
        // terms_and_privacy holds the run-together token "termsandprivacy" rather than display
        // prose. terms_of_services and privacy_policy, by contrast, hold readable titles.
        languageModel.terms_and_privacy =  "termsandprivacy"
        languageModel.camera =  "Camera"
        languageModel.map =  "Map"
        languageModel.postUpdatedSuccessful =  "Post Updated Successfully!"
        languageModel.unabletoFeatchGetScrapBookPostLikedByListData =  "Unable to fetch the ScrapBook Posts LikeBy.Please try again or contact the system administrators ."
        languageModel.failedToIntegrateDevice =  "Device integration failed.Please try again or contact the system administrators ."
        languageModel.more =  "More"
        languageModel.unabletoCreateWorkout =  "Unable to create Workout . Please try again or contact the system administrators ."
        languageModel.last_name =  "Last Name"
        languageModel.leaderbord_yet =  "LeaderBoard yet !"
        languageModel.unabletoFeatchLeaderboardsData =  "Unable to fetch Leaderboards Data.Please try again or contact the system administrators ."
        languageModel.unabletoConnectSocket =  "Unable to Connect Socket . Please try again or contact the system administrators ."
        languageModel.invalidHexString =  "Invalid Color Code.Please try again or contact the system administrators ."
        languageModel.emptyPSWField =  "Please enter a password ."
        languageModel.version_update_message =  "A new version of the Charity Footprints app is now available for download in the App Store -"
        languageModel.terms_of_services =  "Terms of Services"
        languageModel.chat =  "Chat"
        languageModel.liveWorkoutForInActiveCampaignError =  "You can not submit workout to this campaign as it is not active."
        languageModel.o_o_miles_per_hour =  "0.0 mi / hr"
        languageModel.workout_action =  "Workout Action"
        languageModel.delete_account_confirmation_alert =  "Are you sure you want to be delete your account which may impact the campaigns that you may be a part of ?"
        languageModel.invalidOTP =  "Invalid OTP . Please try again or contact the system administrators ."
        languageModel.forgot =  "Forgot"
        languageModel.sync_now =  "Sync now"
        // The age threshold (13) and the release wording are fixed inside this one literal.
        // setLanguages has no resource fallback for i_agree_age_termsandprivacy, so a parsed null
        // stays null there, while this set always supplies the text.
        languageModel.i_agree_age_termsandprivacy =  "I am over 13 years of age and agree to assume all risks including but not limited to injury illness and other health related issues that may occur due to my participation in a fitness related activity or event using this app and hereby release Charity Footprints and any administrators affiliates agents successors and assigns from all liability."
        languageModel.activityendnotgreaterthancurrentorcampaignend =  "Activity end date time can not be greater than current time or campaign end date time"
        languageModel.date =  "Date"
        languageModel.failedToUpdateUserCampaignsDetails =  "Campaign details update failed . Please try again or contact the system administrators ."
        languageModel.postDeletedSuccessful =  "Post Deleted Successfully!"
        languageModel.team_leaderBoard =  "Team Leaderboard"
        languageModel.end_date_time =  "End Date & Time"
        languageModel.unavailable_on_ios_device =  "Unavailable on iOS devices"
        languageModel.invalidFirstLetterCaps =  "First letter should be capital.Please try again or contact the system administrators ."
        languageModel.delete_post =  "Delete Post"
        languageModel.there_no_comment_on_this_post =  "There are no comments on this post !"
        languageModel.errorSendOTP =  "There was an error in sending you the OTP.Please try again or contact the system administrators ."
        languageModel.unabletoFeatchDevices =  "Unable to fetch list of devices . Please try again or contact the system administrators ."
        languageModel.unabletoJoinChatRoom =  "Unable to Join Chat Room.Please try again or contact the system administrators ."
        languageModel.likes =  "Likes"
        languageModel.all =  "All"
        languageModel.new =  "New"
        languageModel.settings =  "Settings"
        languageModel.individual =  "Individual"
        languageModel.like =  "Like"
        languageModel.avg_space =  "Avg.Pace"
        languageModel.emptyHexString =  "HexString cannot be empty . Please try again or contact the system administrators ."
        languageModel.i_had_appreciate =  "I’d appreciate your support for my fundraiser"
        languageModel.done =  "Done"
        languageModel.load_data =  " Load Data"
        languageModel.delete_account =  "Delete Account"
        languageModel.send =  "Send"
        // doller_sign is the bare "$" symbol with no spacing around it.
        languageModel.doller_sign =  "$"
        languageModel.unabletoFeatchGetActiveTypeListData =  "Unable to fetch the activity types . Please try again or contact the system administrators ."
        languageModel.here =  "here"
        languageModel.mismatchPSW =  "Password fields do not match . Please try again or contact the system administrators ."
        languageModel.my_engagment =  "My Engagement"
        languageModel.sort_by =  "Sort By"
        languageModel.error =  "Error"
        languageModel.delete =  "Delete"
        languageModel.emptyPSW =  "Please enter a valid password."
        languageModel.liveWorkoutStartWithHealthkitDeviceConnected =  "If you have integrated Googlefit on the campaign your workout may be recorded there as well . Cancel / Start Workout"
        languageModel.intergrate_device =  "Integrate Devices"
        languageModel.inValidPSW =  "Invalid password . Please try again or contact the system administrators ."
        languageModel.my_activities =  "My Activities"
        languageModel.ok =  "Ok"
        languageModel.show_more =  "Show More"
        languageModel.delete_account_fail =  "Unable to submit your request to delete your account.Contact system administration."
        languageModel.comments =  "Comments"
        languageModel.kindlyAcceptTermsAndPolicy =  "Kindly accept the Terms of Service to continue."
        languageModel.workoutCreationSuccessful =  "Workout created successfully!"
        languageModel.time_zone =  "Time Zone"
        // The \n\n escape puts a blank line between the warning and the question when the text is
        // shown unchanged.
        languageModel.connect_new_device =  "Connecting a new device will disconnect any existing devices from your account . Please make sure that you have synced all your prior workouts before proceeding . \n\nAre you sure you would like to connect a new device?"
        languageModel.fund_raising_appeal =  "Fundraising Appeal"
        languageModel.in_support_of =  "in support of"
        languageModel.syncSuccessful =  "Device synchronization successful."
        languageModel.please_select_action_selected_post_comment =  "Are you sure you want to delete this comment ?"
        languageModel.start_date_time =  "Start Date & Time"
        languageModel.leader_board =  "Leaderboard"
        languageModel.my_fitness =  "My Fitness"
        languageModel.unabletoFeatchCampaignsList =  "Unable to fetch the campaigns list . Please try again or contact the system administrators ."
        languageModel.unabletoFeatchGetPriviousChatListData =  "Unable to fetch the Privious List . Please try again or contact the system administrators ."
        // This field and liveWorkoutStartWithGooglefitDeviceConnected on the next line are set
        // near the end here, in a different order than in setLanguages. Order has no effect,
        // because each property is written exactly once in this method.
        languageModel.liveWorkoutStartWithOtherDeviceConnected =  "Tracking your workout along with integrated fitness device may count your workout twice on the campaign. Cancel/Start Workout"
        languageModel.liveWorkoutStartWithGooglefitDeviceConnected =  "If you have integrated GoogleFit on the campaign, your workout may be recorded there as well. Cancel/Start Workout"
        languageModel.selectScrapbookPostCategory =  "Select post category"
        // These permission and disclosure texts are the English values for fields that
        // setLanguages copies without fallback. They are the only place in this class where those
        // fields get text when the parsed model leaves them null.
        languageModel.backgroundPermissionDeniedToast =  "Background permission denied. Please keep the app open and active."
        languageModel.additionalPermissionNeeded =  "Additional Permission Needed"
        // backgroundLocationPermissionDialogInfo, locationAccessDisclosure and
        // dataCollectionDisclosureDescription all describe when location is tracked. They are
        // independent literals, so a change to that description has to be made in each one.
        languageModel.backgroundLocationPermissionDialogInfo =  "To continue tracking your workout even when the app is in the background or your screen is off, please allow Charity Footprints access to your location in the background. Location tracking is only active during your workout and will stop as soon as you finish."
        languageModel.accept =  "Accept"
        languageModel.decline =  "Decline"
        languageModel.locationAccessDisclosure =  "Charity Footprints needs access to your location for live workout tracking. Your location will be tracked only while recording a workout and will stop as soon as you end it. Please select 'Precise' location and allow access so we can track your workout accurately, even if the app is in the background or the screen is off."
        languageModel.locationAccessRequiredTitle =  "Location Access Required"
        languageModel.locationPermissionDeniedTitle =  "Location Permission Denied"
        languageModel.enableLocationFromSettings =  "Location permission is required for this app to function properly. You can enable it from the app settings."
        languageModel.openSettings =  "Open Settings"
        languageModel.dataCollectionDisclosureTitle =  "Data Collection Disclosure"
        languageModel.dataCollectionDisclosureDescription =  "This app may collect location data during your live workout to track your activity, even when the app is closed or the screen is off. Location tracking is only active when you choose to track your workout and will continue until you manually stop it."

        // The save is the method's only output, and the method returns Unit.
        // AuthService.getInstance() is forced non-null with !!, so a null there throws
        // NullPointerException after the model is built and nothing is saved. Each call builds a
        // new model, so repeated calls pass identical content to saveLanguageModelDetail.
        AuthService.getInstance()!!.saveLanguageModelDetail(languageModel)

    }
}
