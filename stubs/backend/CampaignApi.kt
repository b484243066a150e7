// Stand-in backend for tests and the start command (see Backend.kt): the campaign endpoints, computed from
// the in-memory Store: the user's and all campaigns, a campaign's detail cards (progress from the stored
// workouts and donations, engagement from the scrapbook's posts, comments and likes), the user's goals,
// the leaderboards (individual and team, from the stored workouts) and the campaign and fundraiser pages.
package com.alleto.stubs

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import javax.imageio.ImageIO

/** A donation to a user's fundraiser in a campaign (made on the web; seeded). date: yyyy-MM-dd or "today-N". */
class Donation(var campaign: Int = 0, var user: Int = 0, var donor: String = "", var amount: Double = 0.0,
               var date: String = "today", var comment: String = "")

class Team(var id: Int = 0, var campaign: Int = 0, var name: String = "", var members: MutableList<Int> = mutableListOf())

/** A user's own goals in a campaign: miles, dollars (with the appeal text), activity and engagement points. */
class Goal(var user: Int = 0, var campaign: Int = 0, var fitness: Double = 0.0, var fundraising: Double = 0.0,
           var appeal: String = "", var activityPts: Int = 0, var engagementPts: Int = 0)

private val zone: ZoneId get() = ZoneId.systemDefault()
private fun LocalDate.ts(): Long = atStartOfDay(zone).toEpochSecond()
private fun fmt(ts: Long, pattern: String): String =
    DateTimeFormatter.ofPattern(pattern, Locale.US).format(Instant.ofEpochSecond(ts).atZone(zone))
private fun User.name() = "$firstname $lastname".trim()

/** The leaderboard's columns: colName, displayName, unitName; the value of each comes from the workouts. */
private val columns = listOf(
    Triple("footprint_pts", "Footprints", "pts") to { w: List<Workout> -> w.sumOf { it.points } },
    Triple("distance", "Distance", "miles") to { w: List<Workout> -> w.sumOf { it.distance } },
    Triple("steps", "Steps", "steps") to { w: List<Workout> -> w.sumOf { it.steps }.toDouble() },
)

/** The medals of ranks 1-3 (gold, silver, bronze) as small PNG images inside data URLs: no host is called. */
private val medals: List<String> by lazy {
    listOf(0xFFD700, 0xC0C0C0, 0xCD7F32).map { rgb ->
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, rgb)
        val out = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
        "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray())
    }
}

private fun Backend.campaignOf(c: Call, field: String): Campaign {
    val id = c.int(field)
    val campaign = store.campaign(id) ?: throw HttpError(404, "No such campaign: $id")
    if (id !in c.user.campaigns) throw HttpError(403, "You have not joined this campaign")
    return campaign
}

private fun Store.goal(user: Int, campaign: Int): Goal =
    goals.firstOrNull { it.user == user && it.campaign == campaign } ?: Goal(user, campaign).also { goals += it }

private fun Store.workoutsOf(campaign: Int, user: Int? = null) =
    workouts.filter { it.campaign == campaign && (user == null || it.user == user) }.sortedByDescending { it.startTs }

private fun Store.donationsOf(campaign: Int, user: Int? = null) =
    donations.filter { it.campaign == campaign && (user == null || it.user == user) }.sortedByDescending { it.date }

/** The rows of a leaderboard: per member (individual) or per team, named, with their workouts. */
private fun Store.standings(campaign: Campaign, type: String): List<Triple<String, String, List<Workout>>> =
    if (type == "team") teams.filter { it.campaign == campaign.id }
        .map { t -> Triple("t${t.id}", t.name, workouts.filter { it.campaign == campaign.id && it.user in t.members }) }
    else users.filter { campaign.id in it.campaigns || workouts.any { w -> w.campaign == campaign.id && w.user == it.id } }
        .map { u -> Triple("u${u.id}", u.name(), workoutsOf(campaign.id, u.id)) }

/** [user]'s engagement in the campaign's scrapbook (ScrapbookApi.kt), newest first: what, when, points. */
private fun Store.engagement(campaign: Int, user: Int): List<Triple<String, Long, Int>> {
    val posts = scrapbook.posts.filter { it.campaignId == campaign }.map { it.id }.toSet()
    return (scrapbook.posts.filter { it.id in posts && it.authorId == user }.map { Triple("Posted to the scrapbook", it.created, 10) } +
        scrapbook.comments.filter { it.postId in posts && it.authorId == user }.map { Triple("Commented on a post", it.time, 5) } +
        scrapbook.likes.filter { it.postId in posts && it.userId == user }.map { Triple("Liked a post", it.time, 1) })
        .sortedByDescending { it.second }
}

private fun Backend.fundraiserUrl(campaign: Campaign, user: User) = "${baseUrl}fundraiser/${campaign.id}/${user.id}?m=1"

/** The home cards of [user] in [campaign], summary first, in the shapes the app's view holders read. */
private fun Backend.detailCards(campaign: Campaign, user: User): List<Map<String, Any>> {
    val id = campaign.id
    val all = store.workoutsOf(id)
    val mine = store.workoutsOf(id, user.id)
    val goal = store.goal(user.id, id)
    val myDonations = store.donationsOf(id, user.id)
    val start = campaign.start.ts().toString()
    val end = campaign.end.plusDays(1).ts().minus(1).toString()
    val cards = mutableListOf<Map<String, Any>>()
    cards += mapOf("type" to "campaign_summary", "user_name" to user.name(), "user_profile_pic" to "", "summary" to mapOf(
        "name" to campaign.name, "charity_name" to campaign.charity, "img" to campaign.img,
        "share_url" to baseUrl + campaign.url, "new_notifications_count" to 0,
        "activity_start_date" to start, "activity_end_date" to end, "campaign_end_date" to end,
        "fitness_actual" to all.sumOf { it.distance }, "fitness_target" to campaign.fitnessTarget, "fitness_unit" to "miles",
        "has_fundraising" to campaign.hasFundraising, "fundraising_actual" to store.donationsOf(id).sumOf { it.amount },
        "fundraising_target" to campaign.fundraisingTarget,
        "has_activity_pts" to campaign.hasActivityPts, "activity_pts_actual" to all.sumOf { it.points },
        "activity_pts_target" to campaign.activityPtsTarget, "activity_unit" to "pts",
        "has_engagement_pts" to campaign.hasEngagementPts,
        "engagement_pts_actual" to store.users.sumOf { u -> store.engagement(id, u.id).sumOf { it.third } }.toDouble(),
        "engagement_pts_target" to store.goals.filter { it.campaign == id }.sumOf { it.engagementPts }.toDouble()))
    cards += mapOf("type" to "fitness", "my_fitness_actual" to mine.sumOf { it.distance }, "my_fitness_target" to goal.fitness,
        "fitness_unit" to "miles", "fitness_rows" to mine.filter { it.distance > 0 }.map {
            mapOf("fitness_activity_img" to "", "fitness_amount" to it.distance, "fitness_unit" to "miles",
                "fitness_date" to fmt(it.startTs, "MM/dd/yyyy HH:mm:ss"), "fitness_duration_sec" to it.durationSec)
        })
    if (campaign.hasFundraising) cards += mapOf("type" to "fundraising", "my_fundraising_target" to goal.fundraising,
        "my_fundraising_actual" to myDonations.sumOf { it.amount }, "my_fundraising_appeal" to goal.appeal,
        "user_fundraiser_url" to fundraiserUrl(campaign, user), "fundraising_unit" to "$",
        "fundraising_rows" to myDonations.map {
            mapOf("donor_name" to it.donor, "donation_date" to LocalDate.parse(it.date).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")),
                "donation_amount" to it.amount, "fundraising_unit" to "$", "donor_comment" to it.comment)
        })
    // The home's podium cards draw the top three (fewer leave places empty), so they are sent when there are rows.
    for ((type, key) in listOf("individual" to "ind_leaderboard", "team" to "team_leaderboard")) {
        val rows = store.standings(campaign, type).sortedByDescending { r -> r.third.sumOf { it.points } }
        if (rows.isNotEmpty() && (type == "individual" || campaign.hasTeams)) cards += mapOf("type" to key,
            (if (type == "team") "team_leaderboard" else "individual_leaderboard") to
                rows.map { mapOf("img" to "", "name" to it.second, "footprint_pts" to it.third.sumOf { w -> w.points }) })
    }
    cards += mapOf("type" to "scrapbook", "scrapbook_rows" to store.scrapbook.posts.filter { it.campaignId == id }
        .sortedByDescending { it.created }.take(3).map { mapOf("img" to "${baseUrl}uploads/scrapbook/${it.id}.jpg") })
    if (campaign.hasActivityPts) cards += mapOf("type" to "activities", "my_activity_pts_actual" to mine.sumOf { it.points },
        "my_activity_pts_target" to goal.activityPts.toDouble(), "activity_unit" to "pts", "activity_goal_label" to "Activity Goal",
        "activity_rows" to mine.map {
            mapOf("activity_img" to "", "acitivity_qty" to (if (it.distance > 0) it.distance else it.steps.toDouble()),
                "acitivity_unit" to (if (it.distance > 0) "miles" else "steps"),
                "activity_date" to fmt(it.startTs, "MMM d"), "activity_pts" to it.points)
        })
    val engagement = store.engagement(id, user.id)
    if (campaign.hasEngagementPts) cards += mapOf("type" to "engagement", "my_engagement_pts_actual" to engagement.sumOf { it.third }.toDouble(),
        "my_engagement_pts_target" to goal.engagementPts.toDouble(), "engagement_rows" to engagement.map {
            mapOf("engagement_img" to "", "engagement_description" to it.first, "engagement_date" to fmt(it.second, "MMM d"),
                "engagement_pts" to it.third.toString())
        })
    cards += mapOf("type" to "record_workout")
    return cards
}

private fun html(title: String, body: String) = Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title>" +
    "</head><body><h1>$title</h1>$body</body></html>", "text/html; charset=utf-8")

internal fun Backend.campaignRoutes() {
    // Body {"app_version"}: the user's campaigns (CampaignsDataListResultModel.UserCampaigns, enough to build
    // that campaign's tab screen) and every campaign with its web page (AllCampaigns).
    route("portal_dev/v4/api/get_campaigns_data.php") { c ->
        val user = c.user
        fun raised(id: Int) = store.donationsOf(id).sumOf { it.amount }
        fun backers(id: Int) = store.donationsOf(id).map { it.donor }.distinct().size
        mapOf("message" to "ok", "data" to mapOf(
            "user_campaigns" to user.campaigns.mapNotNull { store.campaign(it) }.map { k ->
                mapOf("event_id" to k.id, "img" to k.img, "fundraising_actual" to raised(k.id), "fundraising_target" to k.fundraisingTarget,
                    "num_of_backers" to backers(k.id), "has_fundraising" to k.hasFundraising) + k.tabFields()
            },
            "all_campaigns" to store.campaigns.map { k ->
                mapOf("name" to k.name, "img" to k.img, "fundraising_actual" to raised(k.id), "fundraising_target" to k.fundraisingTarget,
                    "num_of_backers" to backers(k.id), "has_fundraising" to k.hasFundraising, "url" to baseUrl + k.url)
            }))
    }
    // Body {"event_id", "app_version"}: UserCampaignResultModel, the cards untyped in "campaign_data".
    route("portal_dev/v4/api/get_campaign_detail.php") { c ->
        mapOf("message" to "ok", "campaign_data" to detailCards(campaignOf(c, "event_id"), c.user))
    }
    // Body {"event_id"} and the edited goals: "fitness_goal" and "fundraising_goal" (text), "fundraising_appeal",
    // "activity_pts_goal" (a whole number). Each given goal must be a number, 0 or more.
    route("portal_dev/v4/api/update_user_goals.php") { c ->
        val campaign = campaignOf(c, "event_id")
        fun number(field: String, label: String): Double? = c.opt(field)?.let { v ->
            v.trim().toDoubleOrNull()?.takeIf { it >= 0 } ?: throw HttpError(400, "Enter a valid $label")
        }
        val fitness = number("fitness_goal", "fitness goal")
        val fundraising = number("fundraising_goal", "fundraising goal")
        val points = number("activity_pts_goal", "activity points goal")
        val appeal = c.opt("fundraising_appeal")
        if (listOf(fitness, fundraising, points, appeal).all { it == null }) throw HttpError(400, "No goal to update")
        store.goal(c.user.id, campaign.id).apply {
            fitness?.let { this.fitness = it }
            fundraising?.let { this.fundraising = it }
            points?.let { activityPts = it.toInt() }
            appeal?.let { this.appeal = it }
        }
        mapOf("message" to "Your goals were updated")
    }
    // Body {"eventId", "type"}: LeaderBoardResultModel. "" is the individual board; "team" needs a campaign with teams.
    route("api/mobile/v2/s/event/leaderboard") { c ->
        val campaign = campaignOf(c, "eventId")
        val types = listOf("individual" to "Individual") + (if (campaign.hasTeams) listOf("team" to "Team") else emptyList())
        val type = c.opt("type")?.trim().orEmpty().ifEmpty { "individual" }
        if (types.none { it.first == type }) throw HttpError(400, "Unknown leaderboard type: $type")
        val rows = store.standings(campaign, type).map { (guid, name, workouts) -> Triple(guid, name, columns.map { it.second(workouts) }) }
        mapOf("status" to 200, "message" to "ok",
            "columns" to columns.map { (col, _) -> mapOf("colName" to col.first, "displayName" to col.second, "unitName" to col.third, "unitPrefix" to false) },
            "leaderboardTypes" to types.map { mapOf("label" to it.second, "type" to it.first) },
            "leaderboardDataDto" to mapOf("type" to type, "rows" to rows.map { (guid, name, values) ->
                mapOf("rowGUID" to guid, "rowImgUrl" to "", "rowName" to name, "data" to columns.indices.map { i ->
                    // The top three of each column (with something to show) get a medal.
                    val rank = rows.map { it.third[i] }.sortedDescending().indexOf(values[i])
                    mapOf("colName" to columns[i].first.first, "colValue" to values[i],
                        "colMedal" to (if (rank in 0..2 && values[i] > 0) medals[rank] else ""))
                })
            }))
    }
    // The campaign's web page (AllCampaigns.url, the share link) and a user's fundraiser page (user_fundraiser_url).
    route("campaign/*") { c ->
        val campaign = store.campaigns.firstOrNull { it.url == c.path } ?: throw HttpError(404, "No such campaign page")
        val raised = store.donationsOf(campaign.id).sumOf { it.amount }
        html(campaign.name, "<p>In support of ${campaign.charity}</p><p>Raised: $${"%.2f".format(Locale.US, raised)} of " +
            "$${"%.2f".format(Locale.US, campaign.fundraisingTarget)}</p>")
    }
    route("fundraiser/*") { c ->
        val (campaignId, userId) = c.path.removePrefix("fundraiser/").split('/').map { it.toIntOrNull() } + listOf(null, null)
        val campaign = campaignId?.let { store.campaign(it) } ?: throw HttpError(404, "No such fundraiser")
        val user = store.users.firstOrNull { it.id == userId } ?: throw HttpError(404, "No such fundraiser")
        val donations = store.donationsOf(campaign.id, user.id)
        html("${user.name()} for ${campaign.charity}", "<p>${store.goal(user.id, campaign.id).appeal}</p><ul>" +
            donations.joinToString("") { "<li>${it.donor}: $${"%.2f".format(Locale.US, it.amount)} ${it.comment}</li>" } + "</ul>")
    }
}
