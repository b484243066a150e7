/*
 * Delivers GPS data for a live workout from a bound service. After startUpdatingLocation, the
 * platform calls locationListener and gnssStatusCallback on the main looper, and both forward what
 * they get to CFLocationManager's singleton. isUpdating records that both are registered;
 * stopUpdatingLocation, also run from onDestroy, removes them. Without the fine-location
 * permission, the start only asks for it, and the activity's result must be passed to
 * permissionUpdate for the start to be retried.
 */
package com.alleto.services.liveTrackingService.service

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.ActivityCompat

import com.alleto.application.AlleToApplication

/**
 * Started and bound by CFLocationManager. Takes GPS fixes from the platform LocationManager and
 * hands each fix, and the number of satellites used in the latest fix, to CFLocationManager on the
 * main thread.
 */
class CFLocationService : Service() {

    inner class LocationServiceBinder : Binder() {
        fun getService(): CFLocationService = this@CFLocationService
    }

    private val binder = LocationServiceBinder()
    private var locationManager: LocationManager? = null
    private var isUpdating = false

    /**
     * CFLocationManager.getInstance() must be non-null while updates run; otherwise the !! throws
     * on the main thread.
     */
    private val locationListener = LocationListener { location ->
        CFLocationManager.getInstance()!!.getLocation(location)
    }

    private val gnssStatusCallback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            var satellites = 0
            // Counts only the satellites used in the latest fix, not every visible one: 12
            // reported with 7 marked usedInFix sends 7.
            for (i in 0 until status.satelliteCount) {
                if (status.usedInFix(i)) satellites++
            }
            CFLocationManager.getInstance()!!.getGpsData(satellites)
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Without the location permission it is asked for on the current activity, whose result comes
     * back through permissionUpdate.
     */
    fun startUpdatingLocation() {
        // Keeps a second start from registering the listener and the callback twice.
        if (isUpdating) return
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlleToApplication.getInstance()?.currentActivity?.let {
                ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
            }
            // isUpdating stays false here, so the start can run again once permissionUpdate sees
            // the grant; with no current activity nothing is asked and updates stay off.
            return
        }
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        locationManager = manager
        // A minimum distance of 0 delivers fixes about once a second even when the device does not
        // move.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0f, locationListener, Looper.getMainLooper())
        manager.registerGnssStatusCallback(gnssStatusCallback, Handler(Looper.getMainLooper()))
        isUpdating = true
    }

    /** Safe to call any number of times. */
    fun stopUpdatingLocation() {
        // Before the first successful start, locationManager is null and both removals are
        // skipped.
        locationManager?.removeUpdates(locationListener)
        locationManager?.unregisterGnssStatusCallback(gnssStatusCallback)
        isUpdating = false
    }

    fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked because only one permission is requested; an empty
        // result array, as from an interrupted request, starts nothing.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startUpdatingLocation()
        }
    }

    override fun onDestroy() {
        stopUpdatingLocation()
        super.onDestroy()
    }

    companion object {
        /**
         * Identifies this service's request in the activity's permission result callback.
         */
        const val LOCATION_PERMISSION_REQUEST = 4501
        private const val UPDATE_INTERVAL_MS = 1000L
    }
}
