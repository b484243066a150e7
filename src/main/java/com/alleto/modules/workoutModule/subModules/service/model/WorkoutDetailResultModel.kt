/*
 * Holds one workout's detail data: summary values, the event it belongs to, and the route as a
 * list of points.
 */
package com.alleto.modules.workoutModule.subModules.service.model

import java.util.ArrayList

class WorkoutDetailResultModel {
    /**
     * Only message has a public setter; every other property here has a private setter, so code
     * outside this class can only read it.
     */
    var message:String? = null
    var activity_icon: String? = null
        private set
    var workout_id: Int? = null
        private set
    var type: String? = null
        private set
    var activity_units: Double? = null
        private set
    var totalTime: Long? = null
        private set
    var activity: String? = null
        private set
    var activity_display_unit: String? = null
        private set
    var createtime:Long? = null
         private set
    var has_pace_and_speed:Boolean? = null
        private set
    var avg_speed:Double? = null
        private set
    var avg_speed_label:String? = null
        private set
    var avg_pace:Double? = null
        private set
    var avg_pace_label:String? = null
        private set
    var eventName:String? = null
        private set
    var eventId:Int? = null
        private set
    var device:String? = null
        private set
    /**
     * Route points in list order; null when no route was set.
     */
    var workoutLatLngList:ArrayList<LatLngModel>? = null
        private set

    /**
     * One route point: its id, latitude and longitude, all read-only outside this class.
     */
    class LatLngModel {
        var workoutPointId:Long? = null
            private set
        var lat:Double? = null
            private set
        var lng:Double? = null
            private set
    }
}
