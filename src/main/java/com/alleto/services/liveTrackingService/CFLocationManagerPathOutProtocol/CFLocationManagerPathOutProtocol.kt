/*
 * Callback contract for path tracking: receives each new location with a list of predicted points
 * and a polyline flag, distance, start time, pace and speed as strings, and a GPS count.
 */
package com.alleto.services.liveTrackingService.CFLocationManagerPathOutProtocol

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

interface CFLocationManagerPathOutProtocol {

    fun locationUpdate(newLocation: Location, predictLocation: ArrayList<LatLng>,isUpdatePolyLines: Boolean)
    fun updateLocationDetailsData(distance: String,timeStarted: String,avgPace: String,speed: String)

    fun gpsCount(countGPS : Int)
}
