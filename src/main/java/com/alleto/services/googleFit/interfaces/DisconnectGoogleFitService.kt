package com.alleto.services.googleFit.interfaces

/**
 * Result of disconnecting Google Fit on the device.
 */
interface DisconnectGoogleFitService {
    fun onSuccess(s: String)
    fun onFailure()
}
