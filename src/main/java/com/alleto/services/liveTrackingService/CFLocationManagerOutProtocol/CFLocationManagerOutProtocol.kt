/*
 * Receives outgoing callbacks: each updated location and a GPS signal status passed as an integer.
 */
package com.alleto.services.liveTrackingService.CFLocationManagerOutProtocol

import android.location.Location

interface CFLocationManagerOutProtocol {

    fun sendLocationsWithUpdatedLocation(newLocation: Location)

    fun sendGPSStatus(gpsSignalStatus : Int)
}
