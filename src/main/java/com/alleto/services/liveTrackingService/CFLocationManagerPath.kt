/*
 * Tracks a workout route by turning location fixes from a delegate into a filtered path, a running
 * distance in miles, elapsed seconds, average speed and pace, and pushing these to a listener. One
 * shared instance comes from getInstance. The state field selects the flow:
 * startCFLocationManagerPath asks the delegate for updates, recordPath resets totals and starts a
 * one-second timer, and stopCFLocationManagerPath cancels the timer and stops the delegate. While
 * recording, each fix goes through filterLocation; otherwise it is forwarded with the route
 * unchanged. Other methods read and write workout rows through the database DAO, keyed by the
 * stored id.
 */
package com.alleto.services.liveTrackingService

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper

import com.alleto.application.AlleToApplication
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.WorkoutPointsList
import com.alleto.services.liveTrackingService.CFLocationManagerOutProtocol.CFLocationManagerOutProtocol
import com.alleto.services.liveTrackingService.CFLocationManagerPathOutProtocol.CFLocationManagerPathOutProtocol
import com.alleto.services.liveTrackingService.CFLocationManagerPathUseCase.CFLocationManagerPathUseCase
import com.alleto.services.liveTrackingService.CFLocationManagerUseCase.CFLocationManagerUseCase
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DbClass.DatabaseClass
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.alleto.utilities.Preference
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.PriorityQueue
import java.util.Timer
import java.util.TimerTask

class CFLocationManagerPath : CFLocationManagerPathUseCase, CFLocationManagerOutProtocol {
    constructor()
    /**
     * Whole Unix seconds as text; empty until recordPath sets it.
     */
    private var activityStartTs = ""
    private var activityEndTs = ""
    /**
     * Several calls use it with !!, so it must be set before permissionUpdate, onDestroy or
     * startCFLocationManagerPath.
     */
    private var delegate: CFLocationManagerUseCase? = null
    /**
     * Counts timer ticks since recording began; it is the elapsed time for speed and the clock for
     * accepted fixes.
     */
    private var seconds: Int = 0
    private var timer: Timer? = null
    private var locationPathManagerListener: CFLocationManagerPathOutProtocol? = null
    private var state = LocationPathManagerStates.stop
    /**
     * Holds miles. Each accepted leg adds metres × 0.000621, so 1000 m adds
     * 0.621.
     */
    private var totalMiles: Float = 0.toFloat()
    /**
     * Reused object whose coordinates are overwritten with lastLat and lastLon before each
     * distance check.
     */
    private var lastlocation = Location("last")
    private var startRecording = false
    /**
     * Makes the first recorded fix seed lastLat and lastLon, so its distance from the last point
     * is 0.
     */
    private var isFirstTime: Boolean = false
    private var currentLat: Double = 0.toDouble()
    private var currentLon: Double = 0.toDouble()
    private var lastLat: Double = 0.toDouble()
    private var lastLon: Double = 0.toDouble()
    /**
     * Last accepted fix; while it is null, an accepted fix adds no distance.
     */
    private var currentLocation: Location? = null
    /**
     * Value of seconds at the last accepted fix; while it is 0, the minimum-distance rule rejects
     * nothing.
     */
    private var lastAcceptedLocationTime: Int = 0
    private var locationList = ArrayList<LatLng>()
    /**
     * Accepted fixes; getLocationsList hands out this same list, which resetData clears.
     */
    private var distanceLocationList = ArrayList<Location>()
    /**
     * Running mean accuracy in metres of accepted fixes; fixes not under 1.2 times it can be
     * rejected.
     */
    private var avgAccuracy: Int = 10
    private var currentSpeed: Float = 0.toFloat()
    private var avgSpeed: Float = 0.toFloat()
    private var avgPace: Float = 0.toFloat()

    /// Measurement Units
    private var speedUnit = "mi/hr"
    private var paceUnit = "min/mi"
    private var distanceUnit = "mi"

    /**
     * Row id from the last saveToRoom; updateData and removeInitialData act on it.
     */
    private var id: Long = 0


    fun getDelegate(): CFLocationManagerUseCase? {
        return delegate
    }

    fun setDelegate(delegate: CFLocationManagerUseCase?) {
        this.delegate = delegate
    }

    fun getLocationPathManagerListener(): CFLocationManagerPathOutProtocol? {
        return locationPathManagerListener
    }

    fun setLocationPathManagerListener(locationPathManagerListener: CFLocationManagerPathOutProtocol?) {
        this.locationPathManagerListener = locationPathManagerListener
    }

    override fun recordPath() {
        recordPathForManager()
    }

    override fun startCFLocationManagerPath() {
        startRunLocationManager()
    }

    override fun stopCFLocationManagerPath() {
        stopLocationManager()
    }

    override fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        delegate!!.permissionUpdate(requestCode, permissions, grantResults)
    }

    override fun getLocationsList(): ArrayList<Location> {
        return distanceLocationList
    }

    override fun getTotalDistance(): String {
        return roundUp(totalMiles)
    }

    override fun getActivityStartTs(): String {
        return activityStartTs
    }

    override fun getActivityEndTs(): String {
        // Reads the clock at call time; the activityEndTs field is not returned.
        return getTimeStamp(getCurrentDateAndTime()).toString()
    }

    override fun onDestroy() {
        stopLocationManager()
        delegate!!.onDestroyBinder()
    }

    private fun recordPathForManager() {
        // resetData clears isFirstTime and startRecording, so they are set again after it.
        resetData()
        state = LocationPathManagerStates.record
        startRecording = true
        isFirstTime = true
        // The time is formatted and parsed back with one pattern and zone, then divided by 1000,
        // giving whole epoch seconds.
        activityStartTs = getTimeStamp(getCurrentDateAndTime()).toString()
        // Shows zeroed values at once, before the first tick.
        updateDisplay()
        timer = Timer()
        // First tick comes after one second, then one every second. The Timer's thread only counts
        // time; each tick is handled on the main thread, because it updates the screen.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post { this@CFLocationManagerPath.eachSecond() }
            }
        }, 1000, 1000)
    }

    private fun resetData() {
        seconds = 0
        avgAccuracy = 10
        locationList.clear()
        distanceLocationList.clear()
        lastAcceptedLocationTime = 0
        queue.clear()
        totalMiles = 0.0f
        currentSpeed = 0.0f
        avgSpeed = 0.0f
        avgPace = 0.0f
        currentLocation = null
        activityStartTs = ""
        activityEndTs = ""
        startRecording = false
        isFirstTime = false

    }

    private fun eachSecond() {
        seconds++
        updateDisplay()
    }

    private fun updateDisplay() {
        // Example: 1.5 miles after 3725 s at pace 20 and speed 3 sends "1.5 mi", "01:02:05", "20
        // min/mi", "3 mi/hr".
        locationPathManagerListener?.updateLocationDetailsData(roundUp(totalMiles) + " " + distanceUnit, formatSeconds(seconds), roundUp(avgPace) + " " + paceUnit, roundUp(avgSpeed) + " " + speedUnit)
    }

    private fun startRunLocationManager() {
        resetData()
        state = LocationPathManagerStates.start
        delegate!!.startLocationManager()
    }

    private fun stopLocationManager() {
        // Totals and lists are zeroed here, so callers must read distance and locations before
        // stopping.
        resetData()
        startRecording = false
        if (timer != null) {
            // cancel stops further ticks; ticks already posted to the main thread can still run.
            timer!!.purge()
            timer!!.cancel()
        }

        // Checked before state is set to stop, so the end time is only taken when a recording was
        // running.
        if (state == LocationPathManagerStates.record) {
            activityEndTs = getTimeStamp(getCurrentDateAndTime()).toString()
        }
        delegate?.stopLocationManager()

        state = LocationPathManagerStates.stop
    }

    private fun getCurrentDateAndTime(): String {
        val sdf = SimpleDateFormat("MM/dd/yy HH:mm:ss.SS")
        return sdf.format(Date())
    }

    private fun getTimeStamp(date: String): Long {
        val formatter = SimpleDateFormat("MM/dd/yy HH:mm:ss.SS")
        val date = formatter.parse(date)
        // Integer division drops the milliseconds.
        return date!!.time / 1000
    }

    override fun sendLocationsWithUpdatedLocation(newLocation: Location) {
        if (state == LocationPathManagerStates.record) {
            this.filterLocation(newLocation)
        } else {
            // Outside recording, the fix is passed on with the current route and false, and
            // nothing is filtered.
            locationPathManagerListener!!.locationUpdate(newLocation, locationList, false)
        }
    }

    override fun sendGPSStatus(gpsStatus: Int) {
        locationPathManagerListener!!.gpsCount(gpsStatus)

    }

    /**
     * Accepts a location when it is accurate enough and far enough from the last
     * accepted one; otherwise only the average speed and pace are recomputed.
     */
    private fun filterLocation(location: Location) {
        currentLat = location.latitude
        currentLon = location.longitude
        var isAccepted: Boolean

        if (isFirstTime) {
            lastLat = currentLat
            lastLon = currentLon
            isFirstTime = false
        }

        lastlocation.latitude = lastLat
        lastlocation.longitude = lastLon

        var dist = lastlocation.distanceTo(location)

        // Rejected if the fix is not under 1.2 times avgAccuracy, comes within 5 s of the last
        // acceptance and is not under 10 m accurate, or if it lies 5 m or less from the last
        // accepted point after a nonzero acceptance time. Example: with avgAccuracy 10 the limit
        // is 12, so accuracy 15 at 3 s after acceptance is rejected, and at 6 s it is accepted.
        if ((!(location.accuracy < (avgAccuracy * 1.2)) && (seconds) - lastAcceptedLocationTime <= 5 && !(location.accuracy < 10.0f)) || (!(dist > 5.0) && lastAcceptedLocationTime != 0)) {
            /// rejected, only refresh the averages
            isAccepted = false
            avgSpeed = 0.0f
            avgPace = 0.0f
            if (totalMiles > 0.0f && seconds > 0) {
                // Miles per hour, with pace in minutes per mile: 1.5 mi over 1800 s gives 1.5 /
                // 0.5 = 3 and 60 / 3 = 20.
                avgSpeed = totalMiles / (seconds / 3600.0).toFloat()
                avgPace = (60.0 / avgSpeed).toFloat()
            }

        } else {
            isAccepted = true
        }


        if (isAccepted) {
            val latLng = LatLng(location.latitude, location.longitude)
            locationList.add(latLng)

            // avgAccuracy times size rebuilds the sum, losing any remainder of the earlier integer
            // division. On the first acceptance the size is 0, so the starting 10 is dropped and
            // the mean becomes this fix's accuracy. When 11 values are held, poll removes one
            // first, so the queue holds 11 values from then on.
            var avg = (avgAccuracy * queue.size)
            if (queue.size > 10) {
                // PriorityQueue.poll removes the smallest stored accuracy, not the oldest.
                val last = queue.poll() // Return the head of the queue.
                avg += (location.accuracy.toInt() - last)
            } else {
                avg += location.accuracy.toInt()
            }
            queue.add(location.accuracy.toInt())
            avgAccuracy = avg / queue.size


            distanceLocationList.add(location)
            lastLat = currentLat
            lastLon = currentLon
            // An acceptance at second 0 leaves this at 0, so the distance rule stays off.
            lastAcceptedLocationTime = seconds

            if (currentLocation != null) {
                // Distance is measured from the previous accepted fix, not from lastLat and
                // lastLon. If seconds is still 0, the float division gives an infinite speed and a
                // pace of 0.
                var meters = currentLocation!!.distanceTo(location)
                // 0.000621 converts metres to miles.
                var miles = 0.000621 * meters
                totalMiles = totalMiles + miles.toFloat()
                avgSpeed = (totalMiles / (seconds / 3600.0).toFloat())
                avgPace = (60.0 / avgSpeed).toFloat()
            }

            currentLocation = location

        }

        if (locationList.size > 0) {
            // Nothing is sent until a fix has been accepted; the true flag marks recording.
            locationPathManagerListener!!.locationUpdate(location, locationList, true)
        }


    }

    /**
     * The 10 is only the initial capacity, not a size limit.
     */
    private var queue: PriorityQueue<Int> = PriorityQueue<Int>(10)

    /**
     * Example: 3725 s splits into 1 h, 2 min and 5 s, giving "01:02:05"; hours of 100 or more
     * print with three digits.
     */
    private fun formatSeconds(timeInSeconds: Int): String {
        val hours = timeInSeconds / 3600
        val secondsLeft = timeInSeconds - hours * 3600
        val minutes = secondsLeft / 60
        val seconds = secondsLeft - minutes * 60

        var formattedTime = ""
        if (hours < 10)
            formattedTime += "0"
        formattedTime += "$hours:"

        if (minutes < 10)
            formattedTime += "0"
        formattedTime += "$minutes:"

        if (seconds < 10)
            formattedTime += "0"
        formattedTime += seconds

        return formattedTime
    }

    private fun roundUp(num: Float): String {

        // Up to two decimals, half-up, trailing zeros dropped: 3.0 gives "3" and 1.5 gives "1.5";
        // the separator follows the default locale.
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(num)
    }

    fun getId(): Long {
        return id
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun saveToRoom(model: LiveWorkoutDataModel) {
         val dataBase = DatabaseClass.getDatabase(
             AlleToApplication.getInstance()!!
                 .currentActivity as Context
         )!!.dao

        // The returned row id is kept so that updateData and removeInitialData act on this row.
        id = dataBase!!.insertAllData(model)
    }

    fun getDataFromRoom(): List<LiveWorkoutDataModel> {
        val dataBase = DatabaseClass.getDatabase(
            AlleToApplication.getInstance()!!
                .currentActivity as Context
        )!!.dao

        return dataBase!!.getAllData()
    }

    fun eraseAllWorkOut() {
        val dataBase = DatabaseClass.getDatabase(
            AlleToApplication.getInstance()!!
                .currentActivity as Context
        )!!.dao
        dataBase!!.nukeTable()
    }

    fun removeInitialData() {
        val dataBase = DatabaseClass.getDatabase(
            AlleToApplication.getInstance()!!
                .currentActivity as Context
        )!!.dao

        dataBase!!.deleteData(id.toInt())
    }

    fun updateData(
        eventId: Int, activityId: Int, activityStartTs: String, activityEndTime: String,
        distanceInMiles: String, pointList: ArrayList<WorkoutPointsList>
    ) {

        val json: String
        // The point list is stored as one JSON string.
        json = Gson().toJson(pointList)

        val dataBase = DatabaseClass.getDatabase(
            AlleToApplication.getInstance()!!
                .currentActivity as Context
        )!!.dao

        // Ids are stored as strings, and the row is chosen by the stored id cast to Int.
        dataBase!!.updateData(
            eventId.toString(),
            activityId.toString(), activityStartTs, activityEndTime, distanceInMiles, json.toString(), id.toInt()
        )
    }

    fun deleteListData(id: Int)
    {

        val dataBase = DatabaseClass.getDatabase(
            AlleToApplication.getInstance()!!
                .currentActivity as Context
        )!!.dao

        // Uses the id passed in, not the stored id field.
        dataBase!!.deleteData(id)

    }

    companion object {

        private var mCFLocationManagerPath: CFLocationManagerPath? = null
        private var preference: Preference? = null

        /**
         * Synchronized, so concurrent first calls still create one instance.
         */
        @Synchronized
        fun getInstance(): CFLocationManagerPath {
            if (mCFLocationManagerPath == null) {
                mCFLocationManagerPath = CFLocationManagerPath()
                preference = Preference(AlleToApplication.getContext()!!)

            }

            return mCFLocationManagerPath!!
        }

    }

}
