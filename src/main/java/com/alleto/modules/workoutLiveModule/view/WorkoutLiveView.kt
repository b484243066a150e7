/*
 * Process-wide singleton that sits between the live workout fragment and its presenter. It
 * forwards user actions (load, start, stop, discard, permission results) to the presenter and
 * pushes GPS, route and stats updates back into the fragment. Callers must set workoutLiveFragment
 * before any call that forwards to the fragment, and must set presenter and theme before the calls
 * that unwrap them with !!. getInstance hands out the shared object, and release drops it so that
 * the next getInstance builds a fresh one.
 */
package com.alleto.modules.workoutLiveModule.view

import android.location.Location
import com.alleto.application.AlleToApplication
import com.alleto.modules.workoutLiveModule.presenter.WorkoutLiveModulePresentation
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel
import com.alleto.utilities.Utility
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList

class WorkoutLiveView : WorkoutLiveModuleView {

    /**
     * Must be assigned before any forwarding method runs, else an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var  workoutLiveFragment: WorkoutLiveFragment

    var presenter: WorkoutLiveModulePresentation? = null
    var themeValue: Int? = null
    var eventid: Int? = null
    var isActive: Boolean? = null

    /**
     * Throws NullPointerException if setTheme has not been called first.
     */
    override val theme: Int
        get() = themeValue!!

    /**
     * The cast is unchecked, so a non-Int argument throws ClassCastException.
     */
    fun setTheme(theme: Any) {
        themeValue = theme as Int
    }

    fun setEventId(eventId: Int?) {
        eventid = eventId
    }

    fun isActive(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * Shows a toast on the application's current activity; any failure, including a null activity,
     * is printed and swallowed.
     */
    override fun showAlert(_msg: String) {
        try {
            Utility.showToast(AlleToApplication.getInstance()!!.currentActivity!!, _msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getActivityTypesForWorkoutLiveTrackingView() {
        presenter!!.getActivityTypesForWorkoutLiveTrackingView(
        )
    }

    /**
     * A null body throws here before reaching the fragment.
     */
    fun setWorkoutTypeData(body: WorkoutTypeResultModel?) {
        workoutLiveFragment.getWorkoutType(body!!)
    }

    fun setGpsCount(gpsCount: Int) {
        workoutLiveFragment.getGpsCount(gpsCount)
    }

    fun setPresenterToViewData(distance: String, time: String, pace: String, speed: String) {
        workoutLiveFragment.setDataToView(distance, time, pace, speed)
    }

    fun stopLiveTrackingWorkout(workoutId: Int) {
        presenter!!.saveLiveTrackingWorkout(
            workoutId
        )
    }

    fun discardWorkout() {
        presenter?.discardLiveTrackingWorkout()
    }

    fun setViewPoints(newloc: Location, predictLocation: java.util.ArrayList<LatLng>) {
        workoutLiveFragment.setUpdateView(newloc, predictLocation)
    }

    fun startLiveTrackingWorkout(workoutId: Int) {
        presenter?.startCFUserWorkoutTrackingForView(
            workoutId
        )

    }

    override fun loadView() {
        presenter?.checkInitialGPSStrength()
    }




    /**
     * Clears only the shared reference; this object's fields and any existing holders stay intact.
     */
    fun release() {
        mWorkoutLiveView = null
    }

    fun setInitialGPSStrength(loc: Location) {
        workoutLiveFragment.setInitialGPSStrength(loc)
    }

    fun onDestroyedCall() {
        presenter?.onDestroy()
    }

    fun routeActivity() {
        workoutLiveFragment.routeActivity()
    }


    fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        presenter?.permissionUpdate(requestCode, permissions, grantResults)
    }

    companion object {
        private var mWorkoutLiveView: WorkoutLiveView? = null
        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): WorkoutLiveView {
            if (mWorkoutLiveView == null)
                mWorkoutLiveView = WorkoutLiveView()
            return mWorkoutLiveView!!
        }
    }


}
