/*
 * Contract for path recording: start and stop tracking, record the path and release it on destroy.
 * It also reads back the total distance, the collected locations and both timestamps, and forwards
 * permission results.
 */
package com.alleto.services.liveTrackingService.CFLocationManagerPathUseCase

import android.location.Location

import java.util.ArrayList

interface CFLocationManagerPathUseCase {

    fun startCFLocationManagerPath()
    fun stopCFLocationManagerPath()
    fun onDestroy()
    fun recordPath()
    /**
     * Distance and the start and end timestamps come back as strings.
     */
    fun getTotalDistance(): String
    fun getLocationsList() : ArrayList<Location>
    fun getActivityStartTs() : String
    fun getActivityEndTs() : String
    fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
