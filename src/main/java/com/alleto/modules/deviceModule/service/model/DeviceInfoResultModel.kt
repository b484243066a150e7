/*
 * Nested mutable holders for a device-info result: a message plus devices grouped by type, each
 * group listing devices with availability flags, a connect URL and workout entries. Every field
 * starts as null, so readers must null-check each level.
 */
package com.alleto.modules.deviceModule.service.model

class DeviceInfoResultModel {
                        var message : String? = null
    var devices: ArrayList<DeviceData>? = null

    class DeviceData {
        var type: String? = null
        var devices: ArrayList<AllDeviceData>? = null

        class AllDeviceData {
            var connect_url:String? = null
            var available_on_android:Boolean? = null
            var available_on_iOS:Boolean? = null
            var type: String? = null
            /**
             * Typed Any?, so callers must cast this value to whatever shape it actually holds.
             */
            var device_id: Any? = null
            var device_name: String? = null
            var img: String? = null
            var last_workout_time: Any? = null
            var workouts: ArrayList<WorkoutData>? = null

            class WorkoutData {
                var unit_name : Any? = null
                var createtime : Any? = null
                var workout_qty : Any? = null
            }
        }
    }
}
