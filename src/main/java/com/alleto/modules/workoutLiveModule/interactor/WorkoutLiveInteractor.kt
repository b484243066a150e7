/*
 * Coordinates one live workout recording between the presenter, the location path tracker and the
 * network services. The presenter calls the use-case methods, this class drives the location
 * delegate, and the delegate's callbacks (GPS count, locations, display strings) are passed back
 * to the presenter. While a recording runs, a local DB row is created at start, overwritten on
 * every 60th display update, and deleted after a successful upload or a discard. The event id,
 * activity id and update counter are shared between start, save and the periodic write. presenter
 * and locationManagerPathDelegate must be assigned first, since most paths dereference them with
 * !!.
 */
package com.alleto.modules.workoutLiveModule.interactor

import android.location.Location

import com.alleto.modules.workoutLiveModule.service.WorkoutLiveCallBack
import com.alleto.modules.workoutLiveModule.service.WorkoutLiveService
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.WorkoutPointsList
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeRequestModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel
import com.alleto.services.SharedService.ShareSaveWorkoutCallBack
import com.alleto.services.SharedService.SharedService
import com.alleto.services.liveTrackingService.CFLocationManagerPath
import com.alleto.services.liveTrackingService.CFLocationManagerPathOutProtocol.CFLocationManagerPathOutProtocol
import com.alleto.services.liveTrackingService.CFLocationManagerPathUseCase.CFLocationManagerPathUseCase
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import java.util.ArrayList

class WorkoutLiveInteractor : WorkoutLiveModuleUseCase, WorkoutLiveCallBack,
    CFLocationManagerPathOutProtocol {

    /**
     * Receives every result; each forwarding call uses !!, so a callback arriving while this is
     * null throws NullPointerException.
     */
    var presenter: WorkoutLiveModuleInteractorOutProtocol? = null
    /**
     * The lifecycle calls use ?. and do nothing when this is null, but start, save and the
     * periodic write use !! and throw.
     */
    var locationManagerPathDelegate: CFLocationManagerPathUseCase? = null
    /**
     * Counter of display updates, read by updateLocationDetailsData to decide when to write to the
     * DB.
     */
    private var count = 0
    /**
     * Event and workout type of the current recording, kept so the periodic writes can reuse them
     * without being passed in.
     */
    private var activityId: Int = 0
    private var eventId: Int = 0

    // get Workout Type list success
    override fun onGetWorkoutTypeSuccess(body: WorkoutTypeResultModel) {
        // Passes the server response to the presenter unchanged.
        presenter!!.didFinishSuccessFulGetWorkoutTypesList(body)
    }

    // get Workout Type list failure
    override fun onGetWorkoutTypeFailure(body: WorkoutTypeResultModel) {
        presenter!!.didFinishUnSuccessFulGetWorkoutTypesList(body)
    }

    //save workout success
    override fun onSaveWorkoutSuccess(addWorkoutResultModel: AddWorkoutResultModel) {
        // Stops path tracking, then deletes the stored row, since the workout now exists on the
        // server.
        stopCheckInitialGPSStrength()
        removeInitialFromDb()
        presenter!!.didFinishSuccessFulSavingLiveTrackingWorkout(addWorkoutResultModel)
    }

    //save workout failure
    override fun onSaveWorkoutFailure(addWorkoutResultModel: AddWorkoutResultModel) {
        // Unlike the success path, this leaves any stored row in place.
        stopCheckInitialGPSStrength()
        presenter!!.didFinishUnSuccessFulSavingLiveTrackingWorkout()
    }

    //========================================
    // WorkoutLiveModuleUseCase
    //========================================


    // start live tracking some workout
    override fun startCFUserWorkoutTracking(cfEventId: Int?, workoutType: Int) {

        // Throws NullPointerException when no event id is given.
        eventId = cfEventId!!
        activityId = workoutType

        // The initial row is saved from values read after recordPath, so they reflect any state it
        // sets up. recordPath's first display update comes before that row exists, so it must not
        // be written (it would overwrite the row kept from an earlier, unsent recording).
        count = 1
        // Skipped silently when no delegate is set, but the !! reads that follow would then throw.
        locationManagerPathDelegate?.recordPath()

        // Stores the first snapshot through saveToRoom; later snapshots use updateData instead.
        saveToRoomDb(
            cfEventId,
            workoutType,
            locationManagerPathDelegate!!.getActivityStartTs(),
            locationManagerPathDelegate!!.getActivityEndTs(),
            locationManagerPathDelegate!!.getTotalDistance(),
            getPointList(locationManagerPathDelegate!!.getLocationsList())
        )
    }

    override fun stopCFUserWorkoutTracking() {
        // Ends recording without uploading or touching the stored row.
        locationManagerPathDelegate?.stopCFLocationManagerPath()
    }

    override fun getWorkoutTypesList(request: WorkoutTypeRequestModel) {
        // Passes this class as the callback, so the reply arrives in onGetWorkoutTypeSuccess or
        // onGetWorkoutTypeFailure.
        WorkoutLiveService.getInstance()!!.getWorkoutType(request, this)
    }

    override fun saveLiveTrackingWorkout(cfEventId: Int?, workoutType: Int?) {
        // Both ids must be non-null, otherwise !! throws; they are kept for later periodic writes.
        activityId = workoutType!!
        eventId = cfEventId!!

        // Reads one snapshot so the request and the failure fallback hold identical values.
        val locationManagerPathDelegate = locationManagerPathDelegate!!
        val activityStartTs = locationManagerPathDelegate.getActivityStartTs()
        val activityEndTime = locationManagerPathDelegate.getActivityEndTs()
        val distanceInMiles = locationManagerPathDelegate.getTotalDistance()
        val listOfLocations = locationManagerPathDelegate.getLocationsList()
        val arrLocationList = getPointList(listOfLocations)


        //call api for save workout
        SharedService.getInstance()!!.saveWorkout(
            AddWorkoutRequestModel(
                cfEventId,
                "android",
                workoutType,
                activityStartTs,
                activityEndTime,
                distanceInMiles,
                arrLocationList
            ),
            object : ShareSaveWorkoutCallBack {
                // Mirrors onSaveWorkoutSuccess and onSaveWorkoutFailure. Only success clears the
                // stored row, so a failed upload leaves the whole workout in the local DB, and the
                // screen waits for GPS again for the next recording.
                override fun onSaveWorkoutSuccess(addWorkoutResultModel: AddWorkoutResultModel) {
                    stopCheckInitialGPSStrength()
                    removeInitialFromDb()
                    presenter!!.didFinishSuccessFulSavingLiveTrackingWorkout(addWorkoutResultModel)
                }

                override fun onSaveWorkoutUnSuccess() {
                    // Writes the same snapshot that was sent, so the stored row matches the failed
                    // request.
                    updateToRoomDb(cfEventId, workoutType, activityStartTs, activityEndTime, distanceInMiles, arrLocationList)
                    // Stop comes before start, so the delegate leaves its recording run before a
                    // fresh GPS check begins.
                    stopCheckInitialGPSStrength()
                    checkInitialGPSStrength()
                    presenter!!.didFinishUnSuccessFulSavingLiveTrackingWorkout()
                }
            })
    }

    /**
     * Copies only latitude and longitude of each Location, keeping order; for example, three
     * locations give three points and an empty list gives an empty result.
     */
    private fun getPointList(arrLocationList: ArrayList<Location>): ArrayList<WorkoutPointsList> {

        val pointList = ArrayList<WorkoutPointsList>()
        for (i in 0 until arrLocationList.size) {
            val item = WorkoutPointsList()
            item.lat = arrLocationList[i].latitude
            item.lng = arrLocationList[i].longitude
            pointList.add(item)
        }

        return pointList
    }

    /**
     * Deletes the stored row before stopping, so the unsent workout is dropped rather than kept
     * for a later upload.
     */
    override fun discardLiveTrackingWorkout() {
        removeInitialFromDb()
        locationManagerPathDelegate?.stopCFLocationManagerPath()

    }

    override fun checkInitialGPSStrength() {
        // Uses ?., so it does nothing when no delegate is set.
        locationManagerPathDelegate?.startCFLocationManagerPath()
    }

    // stop initial gps
    override fun stopCheckInitialGPSStrength() {
        locationManagerPathDelegate?.stopCFLocationManagerPath()
    }

    /**
     * Forwards teardown to the delegate, if one is set.
     */
    override fun onDestroy() {
        //stop service
        locationManagerPathDelegate?.onDestroy()
    }

    override fun permissionUpdate(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the permission result to the delegate unchanged.
        locationManagerPathDelegate?.permissionUpdate(requestCode, permissions, grantResults)
    }

    /**
     * Besides forwarding the display strings, each call also serves as the tick for periodic DB
     * writes.
     */
    override fun updateLocationDetailsData(
        distance: String,
        time: String,
        pace: String,
        speed: String
    ) {
        // persist the workout data to the local DB every 60 updates


        if (count % 60 == 0) {
            // Takes a fresh snapshot on each write, using the ids from the last start or save.
            val locationManagerPathDelegate = locationManagerPathDelegate!!
            val activityStartTs = locationManagerPathDelegate.getActivityStartTs()
            val activityEndTime = locationManagerPathDelegate.getActivityEndTs()
            val distanceInMiles = locationManagerPathDelegate.getTotalDistance()
            val listOfLocations = locationManagerPathDelegate.getLocationsList()
            val arrLocationList = getPointList(listOfLocations)

            updateToRoomDb(
                eventId,
                activityId,
                activityStartTs,
                activityEndTime,
                distanceInMiles,
                arrLocationList
            )

        }

        // A recording starts counting at 1, so writes happen on its updates 60, 120 and so on.
        count += 1
        // The presenter gets every update, whether or not a write happened.
        presenter!!.didSetUpdateDataToPresenter(distance, time, pace, speed)

    }

    private fun updateToRoomDb(
        eventId: Int,
        activityId: Int,
        activityStartTs: String,
        activityEndTime: String,
        distanceInMiles: String,
        arrLocationList: ArrayList<WorkoutPointsList>
    ) {
        // Goes through the CFLocationManagerPath singleton; !! throws if getInstance returns null.
        CFLocationManagerPath.getInstance()!!
            .updateData(
                eventId,
                activityId,
                activityStartTs,
                activityEndTime,
                distanceInMiles,
                arrLocationList
            )
    }

    /**
     * Called after a successful upload and on discard.
     */
    private fun removeInitialFromDb() {
        CFLocationManagerPath.getInstance()!!.removeInitialData()
    }

    // save data to room DB
    private fun saveToRoomDb(
        eventId: Int,
        activityId: Int,
        activityStartTs: String,
        activityEndTime: String,
        distanceInMiles: String,
        arrLocationList: ArrayList<WorkoutPointsList>
    ) {
        // Ids are stored as strings and the point list as a Gson JSON string, so the row holds
        // only text fields.
        val model = LiveWorkoutDataModel()
        model.eventId = eventId.toString()
        model.activityId = activityId.toString()
        model.activityStartTs = activityStartTs
        model.activityEndTs = activityEndTime
        model.distanceInMiles = distanceInMiles
        model.workoutPointsList = Gson().toJson(arrLocationList).toString()

        CFLocationManagerPath.getInstance()!!
            .saveToRoom(model)
    }

//=========================================
// User Location Delegate
//=========================================


    override fun gpsCount(gpsCount: Int) {
        // Forwards the delegate's GPS count unchanged.
        presenter!!.getOnGpsCount(gpsCount)
    }

    override fun locationUpdate(
        newLoc: Location,
        predictLocation: ArrayList<LatLng>,
        forMap: Boolean
    ) {

        // true sends the fix and predicted points to the map; false is the initial GPS check,
        // which passes the fix alone and drops predictLocation.
        if (forMap) {
            presenter!!.didSetUpdateLocationDetailsToPresenterForMap(newLoc, predictLocation)
        } else {
            presenter!!.didCheckInitialGPSStrength(newLoc)
        }

    }


}
