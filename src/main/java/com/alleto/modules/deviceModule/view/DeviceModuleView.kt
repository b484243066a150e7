/*
 * Contract for showing a message and requesting a set of Google Fit permissions.
 */
package com.alleto.modules.deviceModule.view

interface DeviceModuleView {
    fun showAlert(_msg : String)
    fun launchGoogleFitPermissionDialog(permissionsArray:Set<String>)
}
