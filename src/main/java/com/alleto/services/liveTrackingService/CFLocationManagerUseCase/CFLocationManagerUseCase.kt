/*
 * Contract to start and stop location updates, tear down the service binding, and forward
 * permission results.
 */
package com.alleto.services.liveTrackingService.CFLocationManagerUseCase

interface CFLocationManagerUseCase {

    fun startLocationManager()
    fun stopLocationManager()
    fun onDestroyBinder()
    fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
