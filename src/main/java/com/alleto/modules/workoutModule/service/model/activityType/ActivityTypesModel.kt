/*
 * Holds the activity type reply: a message, set by WorkoutService when a request fails, and the
 * list of activity types.
 */
package com.alleto.modules.workoutModule.service.model.activityType

import java.util.ArrayList

class ActivityTypesModel {

    var message: String? = null

    /**
     * Stays null in the failure models WorkoutService builds, so check it before iterating.
     */
    var activity_types: ArrayList<ActivityTypes>? = null

    class ActivityTypes{

        var activity_id: Int?= null

        var activity_icon:String?= null

        var activity_description_label:String?= null

        /**
         * Nullable Boolean, so null is a third state beside true and false.
         */
        var has_start_date:Boolean?= null

        var has_end_date:Boolean?= null

        var additional_input_label:String?= null

        var additional_input_type:String?= null

        var additional_input_description:String?= null
    }
}
