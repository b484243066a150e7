/*
 * Acts as a shared singleton linking the workout detail fragment with its presenter. Outside code
 * assigns the fragment and presenter; setCampData stores the ids that deleteWorkout later reads.
 * Requests go out through the presenter, and results come back through getWorkoutDetailData and
 * deleteWorkoutResponse to the fragment. release drops the shared instance, so the next
 * getInstance builds a fresh one.
 */
package com.alleto.modules.workoutModule.subModules.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.subModules.presenter.WorkoutDetailsPresenter
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel
import com.alleto.utilities.Utility

class WorkoutDetailsView : WorkoutDetailsModuleView{



    companion object{
        private var mWorkoutDetailsView : WorkoutDetailsView? =  null

        /**
         * Synchronized on the companion, so two threads calling at once cannot create two
         * instances.
         */
        @Synchronized
        fun getInstance() : WorkoutDetailsView{
            if(mWorkoutDetailsView ==  null)
                mWorkoutDetailsView = WorkoutDetailsView()

            return mWorkoutDetailsView as WorkoutDetailsView
        }

    }
    /**
     * Must be assigned before showAlert, getWorkoutDetailData or a delete call; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var workoutDetailFragment: WorkoutDetailFragment
    var presenter: WorkoutDetailsPresenter? = null
    private var eventId:Int? = null
    private var isActiveCamp:Boolean? = null
    private var workoutId:String? = null
    private var activityType:String? = null
    var theme:Int? = null

    override fun showAlert(_msg: String) {
        // requireActivity throws if the fragment is not attached to an activity.
        Utility.showToast(workoutDetailFragment.requireActivity(), _msg)
    }


    fun setTheme(theme:Int){
        this.theme = theme
    }

    fun setCampData(eventId: Int, isActiveCamp: Boolean, workoutId: String, activityType: String) {
        this.eventId = eventId
        this.isActiveCamp = isActiveCamp
        this.workoutId = workoutId
        this.activityType = activityType
    }

    fun release(){
        // Clears only the shared reference; this object and its fields stay as they are for anyone
        // still holding it.
        mWorkoutDetailsView = null
    }

    fun fullScreenMap(fragmentManager: FragmentManager, frameCon:Int, currentFragment: Fragment, bundle: Bundle){
        // The bundle should carry "points" and "color", which FullScreenMapFragment reads in
        // onViewCreated.
        AppRouter.openFragmentWithBackStackAndType(fragmentManager, frameCon, FullScreenMapFragment::class.java.name, currentFragment, bundle)
    }


    fun workoutDetailApi(){
        // Throws if presenter was never assigned.
        presenter!!.getWorkoutDetailForView()
    }

    fun getWorkoutDetailData(workoutDetailResultModel: WorkoutDetailResultModel){

        workoutDetailFragment.workoutDetailData(workoutDetailResultModel)

    }


    fun deleteWorkout(activityType:String) {
        if (workoutDetailFragment != null){
            // setCampData must have run first, or the !! throws. toInt turns "42" into 42 and
            // throws NumberFormatException for a non-numeric id. The activityType parameter is
            // used here, not the stored field.
            presenter!!.getDeleteActivity(DeleteWorkoutRequestModel(eventId!!, workoutId!!.toInt(), activityType))
        }

    }

    fun deleteWorkoutResponse(){
        if (workoutDetailFragment != null)
            workoutDetailFragment.setDeleteWorkout()
    }


}
