/*
 * Field names follow the reply's JSON keys, so renaming one breaks both reading the reply and the
 * copy cached in Preference.
 */
package com.alleto.modules.settingModule.service.model

/**
 * Reply of get_user_profile.php and update_user_profile.php; also cached as JSON in Preference.
 */
class UserProfileResultModel {
    var message: String? = null
    var profile_data: ProfileData? = null

    class ProfileData {
        var profile_url: String? = null
        var first_name: String? = null
        var last_name: String? = null
        var email: String? = null
        var address: String? = null
        var city: String? = null
        var state: String? = null
        var zipcode: String? = null
        var country: String? = null
        var timezone: String? = null
    }
}
