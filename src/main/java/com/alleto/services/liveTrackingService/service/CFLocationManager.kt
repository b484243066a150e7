/*
 * Starts and binds CFLocationService from the application's current activity, then relays location
 * and satellite data passed in to a listener. startLocationUpdates starts the service and binds it
 * through the application context. When the connection reports a class name ending in
 * LocationService, the binder yields the service and its updates begin. getLocation and getGpsData
 * forward their arguments to cfLocationManagerOutProtocol, which must be set first.
 * onDestroyBinder stops updates, stops the service, unbinds and clears the reference.
 */
package com.alleto.services.liveTrackingService.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import android.provider.Settings

import androidx.lifecycle.LifecycleService

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.services.liveTrackingService.CFLocationManagerOutProtocol.CFLocationManagerOutProtocol
import com.alleto.services.liveTrackingService.CFLocationManagerUseCase.CFLocationManagerUseCase
import com.gc.materialdesign.widgets.Dialog

class CFLocationManager : LifecycleService(),CFLocationManagerUseCase {

    /**
     * Non-null only after a matching connection and until unbind or disconnect; getLocation uses
     * it as the gate for forwarding.
     */
    private var locationService: CFLocationService? = null
    /**
     * Receives forwarded locations and GPS status; getGpsData dereferences it with !!, so it must
     * be assigned before that call.
     */
    var cfLocationManagerOutProtocol: CFLocationManagerOutProtocol? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Only a class name ending in LocationService is accepted; any other connection is
            // ignored and leaves locationService unchanged.
            if (className.className.endsWith("LocationService")) {
                locationService = (service as CFLocationService.LocationServiceBinder).getService()
                locationService?.startUpdatingLocation()
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            if (className.className.equals("LocationService")) {
                locationService?.stopUpdatingLocation()
                locationService = null
            }
        }
    }

    companion object {

        private var mCFLocationManager: CFLocationManager? = null

        // Lazily created shared instance
        @Synchronized
        fun getInstance(): CFLocationManager? {
            if (mCFLocationManager == null) {
                mCFLocationManager = CFLocationManager()
            }
            return mCFLocationManager
        }
    }

    private lateinit var mLocationManager: LocationManager

    /**
     * Drops the location silently while no service is bound, and also when no listener is set.
     */
    fun getLocation(newLocation: Location) {
        if (locationService != null) {
            cfLocationManagerOutProtocol?.sendLocationsWithUpdatedLocation(newLocation)
        }
    }

    // Dialog popup if GPS is not enabled
    private fun showGpsDisabledDialog() {
        // Needs the application instance and a current activity; the dialog's accept button opens
        // the system location settings.
        val currentActivity = AlleToApplication.getInstance()!!.currentActivity
        val alertDialog = Dialog(currentActivity as Context, currentActivity.resources.getString(R.string.gps_disabled), currentActivity.resources.getString(R.string.please_enable_gps))
        alertDialog.setOnAcceptButtonClickListener {
            val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            currentActivity.startActivity(myIntent)
        }
        alertDialog.show()
    }


    override fun startLocationManager() {
        startLocationUpdates()
    }
    override fun stopLocationManager() {
        stopLocationUpdates()
    }
    override fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Throws if called before the service has connected, because locationService is
        // dereferenced with !!.
        locationService!!.permissionUpdate(requestCode, permissions, grantResults)
    }
    override fun onDestroyBinder() {
        // Updates stop while the reference is still set, then the service is stopped, then unbound
        // and cleared. Any exception, such as a missing current activity, is printed and
        // swallowed, and the remaining steps are skipped.
        try {
            stopLocationUpdates()
            val currentActivity = AlleToApplication.getInstance()!!.currentActivity!!
            val serviceIntent =
                    Intent(currentActivity, CFLocationService::class.java)
            currentActivity.stopService(serviceIntent)

            if (locationService != null) {
                // Unbound through the application context, the one that bound it.
                locationService!!.applicationContext.unbindService(serviceConnection)
                locationService = null
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun stopLocationUpdates() {
        // Nothing to stop while the service is not bound.
        locationService?.stopUpdatingLocation()
    }
    /**
     * startService keeps the service alive apart from the binding. BIND_AUTO_CREATE delivers the
     * binder to serviceConnection later, so locationService is still null right after this
     * returns.
     */
    fun startLocationUpdates() {
        val currentActivity = AlleToApplication.getInstance()!!.currentActivity
        val intent = Intent(currentActivity as Context, CFLocationService::class.java)
        currentActivity.startService(intent)
        try {
            currentActivity.applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun getGpsData(satellites: Int) {
        // Throws NullPointerException when no listener has been set.
        cfLocationManagerOutProtocol!!.sendGPSStatus(satellites)
    }
}
