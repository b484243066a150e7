/*
 * Process-wide singleton that hands results, disconnect notices and permission requests to
 * whichever fragment is attached, and shows toasts on the application's current activity. Any call
 * made while fragment is null is dropped by the safe calls. release clears the singleton, so the
 * next getInstance builds a new object whose presenter, fragment, theme and event id are all null
 * again.
 */
package com.alleto.modules.deviceModule.view

import com.alleto.application.AlleToApplication
import com.alleto.modules.deviceModule.presenter.DevicePresenter
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap

class DeviceView  : DeviceModuleView {
    companion object {
        private var mDeviceView: DeviceView? = null

        @Synchronized
        fun getInstance(): DeviceView {
            if (mDeviceView == null) {
                mDeviceView = DeviceView()
            }
            return mDeviceView as DeviceView
        }
    }


    var presenter: DevicePresenter?                         = null
    var fragment: DeviceFragment?                           = null
    var theme: Int?                                         = null
    var eventId: Int?                                       = null

    fun setTheme(_theme: Any?) {
        // Unchecked cast: a non-Int argument, including null, throws here.
        theme = _theme as Int
    }

    fun setEventId(_eventId: Int){
        eventId = _eventId
    }

    fun getApiResponse(_result: Any?){
        // The result must be a list of LinkedTreeMap rows; the element type is not checked by this
        // cast.
        fragment?.getResponse(_result as List<LinkedTreeMap<*, *>>)
    }

    fun onDeviceDisconnected(){
        fragment?.onDeviceDisconnected()
    }

    override fun showAlert(_msg: String) {
        try {
            Utility.showToast(AlleToApplication.getInstance()!!.currentActivity!!, _msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun launchGoogleFitPermissionDialog(permissionsArray: Set<String>) {
        fragment?.launchGoogleFitPermissionDialog(permissionsArray)
    }

    fun release() {
        mDeviceView = null
    }

}
