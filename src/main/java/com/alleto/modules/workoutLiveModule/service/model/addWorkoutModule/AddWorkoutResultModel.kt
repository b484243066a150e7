/*
 * Reply to a workout save; message is typed Any, so readers must cast it.
 */
package com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule

class AddWorkoutResultModel {
    var message: Any? = null
}
