/*
 * Retrofit declaration of three POST endpoints, each sending its request model as the request
 * body. The paths are relative and resolve against the base URL of whichever Retrofit object
 * creates the proxy. The device list call decodes into GetAllDeviceList.
 */
package com.alleto.modules.deviceModule.service

import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.deviceInfo.GetAllDeviceList
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceResultModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceAuthApi {


    @POST("portal_dev/v4/api/get_devices.php")
    fun getDeviceInfo(@Body getDeviceRequestModel: GetDeviceRequestModel): Call<GetAllDeviceList>

    @POST("portal_dev/v4/api/disconnect_device.php")
    fun disconnectDevice(@Body disconnectDeviceRequestModel: DisconnectDeviceRequestModel): Call<DisconnectDeviceResultModel>

    /**
     * Integration reuses DisconnectDeviceResultModel as its response type, so both calls share one
     * result shape.
     */
    @POST("portal_dev/v4/api/integrate_device.php")
    fun IntegrateDevice(@Body disconnectDeviceRequestModel: GetDeviceRequestModel): Call<DisconnectDeviceResultModel>
}
