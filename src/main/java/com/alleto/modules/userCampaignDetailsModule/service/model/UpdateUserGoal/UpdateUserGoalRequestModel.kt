/*
 * Mutable bag of nullable goal fields tied to an event id, for a goal update request.
 */
package com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal

class UpdateUserGoalRequestModel {
    var event_id: Int? = null
    var fitness_goal: String? = null
    var fundraising_goal: String? = null
    var activity_pts_goal: Int? = null
    var fundraising_appeal: String? = null
}
