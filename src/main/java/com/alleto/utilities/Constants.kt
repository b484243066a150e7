/*
 * Central table of app-wide values: server bases, relative API paths, tab titles paired with
 * numeric tab ids, user-facing error messages, socket event names, date and number format
 * patterns, and small numeric settings. BASE_URL, ValidateApi_Base_URL, ChatSocket_URL and
 * GroupChatList are vars that can be swapped at runtime. Privacy_url, Terms_url and ValidateToken
 * are getters, so they are rebuilt from the current base on every read. The const paths are fixed
 * strings.
 */
package com.alleto.utilities

object Constants {
    private const val P_BASE_API_URL = "api/mobile/v2/s/"
    private const val BASE_API_URL = "portal_dev/v4/api/"
    /**
     * Not const, so it can be reassigned at runtime, like ValidateApi_Base_URL, GroupChatList and
     * ChatSocket_URL. Every const below is inlined at compile time.
     */
    var BASE_URL: String = "https://www.app-portal.example/"
    private const val WEB_URL = "https://www.app-portal.example/"
    /**
     * A separate host with its own port; ValidateToken is built from it.
     */
    var ValidateApi_Base_URL = "https://www.app-portal.example:9500/"
    /**
     * Relative paths like this carry no scheme or host, unlike the URL vars.
     */
    const val Create_workout_api = "portal_dev/v4/api/create_workout.php"
    const val Get_WorkoutTabList_data = "portal_dev/v4/api/get_workouts.php"
    const val Delete_workout = "portal_dev/v4/api/delete_workout.php"
    const val Settings = "Settings"
    const val Unable_to_verify_otp = "Unable to verify OTP"
    const val workout_tab = "Workouts"
    /**
     * Most tab titles below pair with an id from 201 to 210; CampaignsID and SettingsID sit apart
     * at 101 and 102.
     */
    const val workout_tab_id = 203
    const val home_tab = "Home"
    const val home_tabid = 201
    const val leader_tab = "Leaderboard"
    const val leaderboard_tabid = 202
    const val notification_tab = "Notifications"
    /**
     * Shares the value 208 with trending_campaign_id.
     */
    const val notification_tab_id = 208
    const val privacy_tab = "Privacy Policy"
    const val privacy_tab_id = 206
    const val term_tab = "Terms of Services"
    const val term_tab_id = 205
    const val more_tab = "More"
    const val more_tab_id = 204
    const val device_tab = "Device Integrations"
    const val device_tab_id = 207
    const val chat_id = 210
    const val chat = "Chat"
    const val add_workout_tab = "Add Workouts/Activities"
    /**
     * Type_Bundle and type hold the same key string.
     */
    const val Type_Bundle = "type"
    const val more_options = "More Options"
    const val Login_URL = "portal_dev/v4/api/login.php"
    const val Send_OTP_URL = "portal_dev/v4/api/send_email_verification_code.php"
    const val Verify_OTP_URL = "portal_dev/v4/api/verify_email_otp.php"
    const val SignIn_URL = "portal_dev/v4/api/signup.php"
    const val Get_Active_Campaign_Data = "portal_dev/v4/api/get_active_campaign.php"
    const val Get_Campaigns_Data = "portal_dev/v4/api/get_campaigns_data.php"
    const val Get_Activity_types = "portal_dev/v4/api/get_activity_types.php"
    const val Get_User_Campaign_Data = "portal_dev/v4/api/get_campaign_detail.php"
    const val Update_profile_image = "portal_dev/v4/api/update_user_profile.php"
    const val Update_User_Campaign_Data = "portal_dev/v4/api/update_user_goals.php"
    const val Get_Devices_Data = "portal_dev/v4/api/get_devices.php"
    const val Get_User_Profile = "portal_dev/v4/api/get_user_profile.php"
    const val Disconnect_device = "portal_dev/v4/api/disconnect_device.php"
    const val Integrate_device = "portal_dev/v4/api/integrate_device.php"
    const val ALL_Workout_Type_Api = "api/mobile/v2/s/workout/livetrackingmetadata"
    const val Add_Workout_Api = "api/mobile/v2/s/workout/live/add"
    const val Failure = "Something went wrong! Please contact the system administrators."
    const val Unable_To_signup = "Sign up failed. Please try again or contact the system administrators."
    const val Unable_To_Login = "Login failed. Please try again or contact the system administrators."
    const val Unable_to_send_otp = "There was an error in sending you the OTP. Please try again or contact the system administrators."
    const val No_Internet = "Please check your internet connectivity or mobile network."
    /**
     * Includes a trailing space, so "$ " followed by 5 reads "$ 5".
     */
    const val currency_symbol = "$ "
    const val unabletoFeatchGetActiveTypeListData = "Unable to fetch the activity types. Please try again or contact the system administrators."
    const val unabletoFeatchWorkoutData = "Unable to fetch Workout Data. Please try again or contact the system administrators."
    const val unabletoFeatchProfileData = "Unable to fetch profile Data. Please try again or contact the system administrators."
    const val unabletoCreateWorkout = "Unable to create Workout. Please try again or contact the system administrators."
    const val unabletoSaveLiveTrackingWorkout = "Unable to save your workout at this time. We have created a local workout which is pending to be uploaded to the server. You can upload it manually from the workouts list."
    const val unabletoDeleteWorkout = "Unable to delete Workout. Please try again or contact the system administrators."
    const val unabletoFeatchUserCampaignData = "Unable to fetch User Campaign Data. Please try again or contact the system administrators."
    const val failedToUpdateProfileImage = "Profile image update failed. Please try again or contact the system administrators."
    const val failedToUpdateProfileDetails = "Profile details update failed. Please try again or contact the system administrators."
    const val unableToFetchNotificationData = "Unable to fetch notifications list. Please try again or contact the system administrators."
    const val unableToFetchLeaderBoardData = "Unable to fetch Leaderboard data. Please try again or contact the system administrators."
    const val unableToFetchWorkoutTypeData = "Unable to fetch the workout types. Please try again or contact the system administrators."
    const val full_timer = 120
    const val chat_data = 20
    const val device_type = "android"
    const val one = 1
    const val thousand = 1000
    const val sixty = 60
    const val restart_timer = 119
    const val pStrokeWidth = 2
    const val corner_radius = 15
    const val camp = "camp"
    const val fetch_latest_chats = "FETCH_LATEST_CHATS"
    /**
     * The trailing space matters: bearer plus a token yields the standard "Bearer <token>" value
     * for the header named by authorization.
     */
    const val bearer = "Bearer "
    const val authorization = "Authorization"
    /**
     * Zero-pads to width two: 5 formats as "05", and 123 stays "123".
     */
    const val Space_with_zero_percentage = "%02d"
    const val Blank = ""
    const val TRUE = "True"
    const val FragmentName_TAG = "fragmentname"
    const val Campaigns = "Campaigns"
    const val CampaignsID = 101
    const val SettingsID = 102
    /**
     * In Java date patterns HH is the 24-hour hour, while aa still adds an AM/PM marker.
     */
    const val date_time_regex = "yyyy-MM-dd HH:mm aa"
    /**
     * Output holds only digits and one underscore, with no slash or colon.
     */
    const val image_sdf_formate = "ddMMyyyy_HHmm"
    /**
     * d is the unpadded day, MMM the short month name and hh the 12-hour hour.
     */
    const val date_formate = "d MMM yyyy hh:mm aa"
    const val date_regex = "yyyy-MM-dd"
    /**
     * Month first, with a two-digit year.
     */
    const val user_date_regex = "MM/dd/yy"
    const val otp_inbox = "Please check your inbox or spam folder for OTP"
    const val type = "type"
    const val STEPS_ID = 2
    const val Colln = ":"
    const val Bundle = "bundle"
    const val theme = "theme"
    const val zero = 0
    const val toolbar_name = "toolbar"
    const val DeleteAccountApi = "portal_dev/v4/api/delete_account.php"
    const val LeaderBoardApi = "api/mobile/v2/s/event/leaderboard"
    const val all = "all"
    const val Ind_leaderBoard = "individual"
    const val team_leaderBoard = "team"
    /**
     * A full URL not built from ValidateApi_Base_URL, so changing that var leaves this one
     * unchanged even though both default to the same host and port.
     */
    var GroupChatList = "https://www.app-portal.example:9500/chatGroups/list"
    const val privacy_toolbar = "Privacy Policy"
    /**
     * The pages are served by the API host, so both URLs follow BASE_URL when it is changed.
     */
    val Privacy_url get() = BASE_URL + "privacy_content.html"
    const val term_toolbar = "Terms of Services"
    val Terms_url get() = BASE_URL + "terms_content.html"
    const val mention = "@"
    const val LanguageApi = "api/mobile/v2/s/unguarded/mobile/language"
    const val Notification_Api = "api/mobile/v2/s/notif/all"
    /**
     * The getter appends validateToken to whatever ValidateApi_Base_URL holds at read time.
     */
    val ValidateToken get() = ValidateApi_Base_URL + "validateToken"
    const val back_stack = "back"
    const val Workout_Detail_Api = "api/mobile/v2/s/workout/detail"
    const val TO = " to "
    const val active_tab_count = 5
    const val old_new_tab_count = 2
    const val scrapbook = "Scrapbook"
    const val scrapbook_id = 209
    /**
     * Space-pads to width two: 5 becomes " 5".
     */
    const val Space_percentage = "%2d"
    /**
     * Uses a typographic apostrophe rather than an ASCII one.
     */
    const val share_txt = "I’d appreciate your support for my Scrapbook post:"

    //##################### Scrap Book ##################################
    const val ScrapBook_Posts_Api = "portal_dev/v4/api/get_scrapbook_posts.php"
    const val ScrapBook_Posts_Likes_Api = "portal_dev/v4/api/get_scrapbookpost_likes.php"
    const val ScrapBook_Posts_Comment_Api = "portal_dev/v4/api/get_scrapbookpost_comments.php"
    const val ScrapBook_Create_Post = "portal_dev/v4/api/create_scrapbook_post.php"
    const val ScrapBook_Update_Post = "portal_dev/v4/api/update_scrapbook_post.php"
    const val ScrapBook_Create_Comment = "portal_dev/v4/api/create_scrapbook_post_comment.php"
    const val ScrapBook_Update_Comment = "portal_dev/v4/api/update_scrapbook_post_comment.php"

    //### Socket ###
    var ChatSocket_URL = "https://www.chat-server.example:9092"
    /**
     * Socket.IO matches event names as exact strings, so case and underscores must agree with the
     * server's names.
     */
    const val send_chat = "SEND_CHAT"
    const val like_chat = "LIKE_CHAT"
    const val text = "TEXT"
    const val remove_like = "REMOVE_LIKE"
    const val join_room = "JOIN_ROOM"
    const val tag_list = "TAG_LIST"
    const val socket_error = "Unable to Prepare Chat Room. Please try again or contact the system administrators."
    /**
     * Holds the word itself, not an empty string.
     */
    const val auth_blank = "Blank"
    const val googlefit_type = "googlefit"

    // #### Add Workout ####
    const val colorRegex = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$"

    const val live_workout_tab = "Record Workout"
    /**
     * Shares the value 209 with scrapbook_id.
     */
    const val live_workout_tab_id = 209
    const val trending_campaign = "Trending Campaigns"
    /**
     * Shares the value 208 with notification_tab_id.
     */
    const val trending_campaign_id = 208

    const val Logout_Api = "portal_dev/v4/api/logout.php"

    /**
     * Declared Long, so it passes where a Long is required without conversion.
     */
    const val handler_time: Long = 0
}
