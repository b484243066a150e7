/*
 * Holds the result of a workout-list request: a message, the connected device type, whether
 * devices exist, and two nullable lists of workouts. Any field missing from the result stays null,
 * so readers must null-check each one.
 */
package com.alleto.modules.workoutModule.service.model.workout

class WorkoutlistTabResultModel {

    var message: String? = null
    var connected_device_type: String? = null
    var campaign_user_workouts: ArrayList<CampaignUserWorkouts>? = null
    var all_user_workouts : ArrayList<AllUserWorkouts>? = null
    var has_devices : Boolean? = null

   /**
    * Declares the same fields as AllUserWorkouts but is a separate type, so a list of one cannot
    * be assigned to a field of the other.
    */
   class CampaignUserWorkouts {

        var activity_icon: String? = null
        var type: String? = null
        var workout_id: String? = null
        /**
         * Typed Any, unlike the other fields, so readers must check its runtime type before using
         * it as a number or string.
         */
        var activity_units: Any? = null
        var createtime: String? = null
        var total_time: String? = null
        var activity: String? = null
        var activity_display_unit: String? = null
    }

    class AllUserWorkouts{
        var activity_icon: String? = null
        var type: String? = null
        var workout_id: String? = null
        var activity_units: Any? = null
        var createtime: String? = null
        var total_time: String? = null
        var activity: String? = null
        var activity_display_unit: String? = null
    }

}
