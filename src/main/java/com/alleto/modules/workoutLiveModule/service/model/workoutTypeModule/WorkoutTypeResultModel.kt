/*
 * Reply that lists the offered workout types, each with a name, id and image, plus the connected
 * device and a message.
 */
package com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule

import java.util.ArrayList

class WorkoutTypeResultModel {
    var message: String? = null
    var connectedDevice: String? = null
    /**
     * Null when the reply has no list, so readers must null-check it before iterating.
     */
    var workoutTypes: ArrayList<WorkoutDataList>? = null

    class WorkoutDataList {
        var workoutType: String? = null
        var workoutTypeId: Int? = null
        var workoutTypeImg: String? = null

    }
}
