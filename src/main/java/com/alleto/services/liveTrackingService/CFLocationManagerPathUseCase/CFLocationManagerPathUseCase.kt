package com.alleto.services.liveTrackingService.CFLocationManagerPathUseCase

import android.location.Location

import java.util.ArrayList

interface CFLocationManagerPathUseCase {

    fun startCFLocationManagerPath()
    fun stopCFLocationManagerPath()
    fun onDestroy()
    fun recordPath()
    /**
     * Distance comes back as a string, and the start and end timestamps may be null.
     */
    fun getTotalDistance(): String
    fun getLocationsList() : ArrayList<Location>
    fun getActivityStartTs() : String?
    fun getActivityEndTs() : String?
    fun permissionUpdate(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
