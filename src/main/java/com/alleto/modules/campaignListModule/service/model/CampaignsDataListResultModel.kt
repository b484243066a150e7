package com.alleto.modules.campaignListModule.service.model

/**
 * Campaigns list response: the user's own campaigns and all open campaigns. On failure only
 * message is set.
 */
class CampaignsDataListResultModel {
    var message: String? = null
    var data: CampaignsData? = null

    class CampaignsData {
        var user_campaigns: ArrayList<UserCampaigns>? = null
        var all_campaigns: ArrayList<AllCampaigns>? = null

        /**
         * A campaign the user takes part in; picking it builds that campaign's tab screen, so it
         * carries the same fields as the active campaign result.
         */
        class UserCampaigns {
            var event_id: Int? = null
            var img: String? = null
            var fundraising_actual: Double? = null
            var fundraising_target: Double? = null
            var num_of_backers: Int? = null
            var has_fundraising: Boolean? = null
            var fitness_start_date_ts: Long? = null
            var fitness_end_date_ts: Long? = null
            var tabsDisplayCount: Int? = null
            var campaign_color_hex_code: String? = null
            var campaign_text_color_hex_code: String? = null
            var has_teams: Boolean? = null
            var hasChatList: Boolean? = null
            var campaign_modules: Array<String>? = null
        }

        /**
         * An open campaign; url is its web page.
         */
        class AllCampaigns {
            var name: String? = null
            var img: String? = null
            var fundraising_actual: Double? = null
            var fundraising_target: Double? = null
            var num_of_backers: Int? = null
            var has_fundraising: Boolean? = null
            var url: String? = null
        }
    }
}
