/*
 * Lazily creates one shared instance of this class, with getInstance synchronized so concurrent
 * callers get the same object. That instance assembles a workout detail module in a fixed order:
 * the theme is applied first, then the campaign data, and only then is the module prepared.
 */
package com.alleto.modules.workoutModule

import com.alleto.R
import com.alleto.modules.workoutModule.subModules.builder.WorkoutDetailBuilder

class WorkoutSubModuleBuilder
{
    var theme=R.color.tabDefaultSelectedColor

    companion object {

        private var mWorkoutSubModuleBuilder : WorkoutSubModuleBuilder? = null


        @Synchronized
        fun getInstance() : WorkoutSubModuleBuilder?
        {
            if (mWorkoutSubModuleBuilder == null) mWorkoutSubModuleBuilder = WorkoutSubModuleBuilder()

            return mWorkoutSubModuleBuilder

        }
    }

    /***
     * prepare Module
     * @param type workout type
     * @param eventId (campaign id)
     */
    fun getWorkoutDetailModule(eventId : Int, isActiveCamp: Boolean, workoutId: String, theme: Any? , type : String) : WorkoutDetailBuilder
    {
        val workoutDetailBuilder = WorkoutDetailBuilder()
        // Uses the theme argument, not the theme field, and throws here when that argument is
        // null.
        workoutDetailBuilder.setThemeColor(theme!!)
        workoutDetailBuilder.setCampData(eventId,isActiveCamp,workoutId,type)
        workoutDetailBuilder.prepareModule()
        return workoutDetailBuilder
    }

}
