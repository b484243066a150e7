// Stand-in backend for tests and the start command (see Backend.kt): the endpoints of the chain that runs
// after log in (HomeModuleHelper): the user's active campaign with its tab modules and the latest app
// version (ActiveCampaignResult), and log out (LogoutResultModel), computed from the in-memory Store.
// The language strings for a campaign are the language endpoint of UserApi.kt, called with the campaign id.
package com.alleto.stubs

import java.time.LocalDate
import java.time.ZoneId

/** The campaign the app opens for [user]: the last of the user's campaigns running today, else the last one joined. */
fun Store.activeCampaign(user: User): Campaign? {
    val mine = user.campaigns.mapNotNull { campaign(it) }
    return mine.lastOrNull { LocalDate.now() in it.start..it.end } ?: mine.lastOrNull()
}

/** The fields the app reads to build a campaign's tab screen, under the app's names (ActiveCampaignResult and the campaign list's UserCampaigns). */
fun Campaign.tabFields(): Map<String, Any?> {
    val zone = ZoneId.systemDefault()
    return mapOf(
        "fitness_start_date_ts" to start.atStartOfDay(zone).toEpochSecond().toString(),
        "fitness_end_date_ts" to end.plusDays(1).atStartOfDay(zone).minusSeconds(1).toEpochSecond().toString(),
        "campaign_color_hex_code" to color, "campaign_text_color_hex_code" to textColor,
        "has_teams" to hasTeams, "hasChatList" to hasChatList,
        "campaign_modules" to modules, "tabsDisplayCount" to tabsDisplayCount,
    )
}

internal fun Backend.coreRoutes() {
    // Body {"device", "app_version", "device_token"}. A user without a campaign gets the seed's "noCampaign" tabs.
    route("portal_dev/v4/api/get_active_campaign.php") { c ->
        val user = c.user
        c.str("app_version")
        val campaign = store.activeCampaign(user)
        val noCampaign = store.seed.getAsJsonObject("noCampaign")
        (campaign?.tabFields() ?: mapOf(
            "campaign_modules" to noCampaign.getAsJsonArray("modules").map { it.asString },
            "tabsDisplayCount" to noCampaign.get("tabsDisplayCount").asInt,
        )) + mapOf(
            "active_campaign_id" to (campaign?.id ?: 0),
            "latest_app_version" to store.latestAppVersion,
            "active_device" to user.activeDevice,
        )
    }
    // Body {"device_token", "api_version"}: the bearer token stops working.
    route("portal_dev/v4/api/logout.php") { c ->
        c.user
        store.sessions.remove(c.token)
        mapOf("message" to "Logged out")
    }
}
