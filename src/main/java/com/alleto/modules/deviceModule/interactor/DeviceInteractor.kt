/*
 * Carries out the device module's use cases and sends every result back to the presenter through
 * DevicesModuleInteractorOutProtocol. Listing devices goes through SharedService, and integrate
 * and disconnect go through DeviceService. Google Fit work goes through GoogleFitService, whose
 * callbacks chain into those service calls. For a Google Fit sync, each step sample read in the
 * date range becomes one create-workout request. A single success or failure is reported only
 * after every one of those requests has answered. presenter must be set before any call, because
 * every callback force-unwraps it.
 */
package com.alleto.modules.deviceModule.interactor

import com.alleto.modules.deviceModule.service.DeviceCallBackService
import com.alleto.modules.deviceModule.service.DeviceService
import com.alleto.modules.deviceModule.service.model.DeviceInfoResultModel
import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceResultModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel
import com.alleto.services.SharedService.ShareDeviceServiceCallBack
import com.alleto.services.SharedService.ShareWorkoutServiceCallBack
import com.alleto.services.SharedService.SharedService
import com.alleto.services.googleFit.interfaces.DisconnectGoogleFitService
import com.alleto.services.googleFit.interfaces.IntergrateGoogleFitCallBack
import com.alleto.services.googleFit.interfaces.SyncGoogleFitCallBack
import com.alleto.services.googleFit.model.GoogleFitStepsModel
import com.alleto.services.googleFit.service.GoogleFitService
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class DeviceInteractor : DevicesModuleUseCase,
    DeviceCallBackService, ShareDeviceServiceCallBack {
    /**
     * Set by DeviceBuilder.prepareModule; a callback that arrives while it is null throws.
     */
    var presenter: DevicesModuleInteractorOutProtocol? = null

    override fun getDevicesList(_requestModel: GetDeviceRequestModel) {
        SharedService.getInstance()!!.getDeviceInfo(_requestModel, this)
    }

    /**
     * Both dates are parsed as Ints. A null startDate becomes the text "null" and throws
     * NumberFormatException, as does any non-numeric text.
     */
    override fun syncWorkoutsFromGoogleFit(_event_id: Int, startDate: String?, endDate: String) {
        GoogleFitService.getInstance()!!.syncGoogleFitSteps(
            startDate.toString().toInt(),
            endDate.toInt(),
            object : SyncGoogleFitCallBack {
                override fun onSuccess(googleFitArraymodel: List<GoogleFitStepsModel>?) {

                    // These three locals are shared by every per-sample callback below. They count
                    // the finished requests and record whether any request failed.
                    var noOfCompletedRequest = 0
                    val totalRequests = googleFitArraymodel!!.size
                    var createWorkoutResponse = true
                    // With no samples, no workout is created and success is reported at once.
                    if (googleFitArraymodel.size == 0) {
                        presenter!!.didFinishSuccessfulSyncDevice()
                    } else {
                        // Sends one workout request per sample, with the step count as units and
                        // the sample's start and end times as timestamps.
                        for (i in 0 until googleFitArraymodel.size) {
                            val workoutRequestModel = CreateWorkoutRequestModel()
                            workoutRequestModel.event_id = _event_id
                            workoutRequestModel.activity_id = Constants.STEPS_ID
                            workoutRequestModel.activity_units =
                                googleFitArraymodel.get(i).count.toString()
                            workoutRequestModel.activity_start_ts =
                                googleFitArraymodel.get(i).startTime.toString()
                            workoutRequestModel.activity_end_ts =
                                googleFitArraymodel.get(i).endTime.toString()
                            workoutRequestModel.activity_device = "googlefit"

                            SharedService.getInstance()!!.createWorkout(
                                workoutRequestModel,
                                object : ShareWorkoutServiceCallBack {
                                    // Only the callback that brings the count up to totalRequests
                                    // reports. For example, with 3 samples the first two
                                    // completions return quietly and the third decides the
                                    // outcome.
                                    override fun onCreateWorkoutSuccess(createWorkoutResultModel: CreateWorkoutResultModel) {
                                        noOfCompletedRequest++

                                        if (noOfCompletedRequest == totalRequests) {
                                            if (createWorkoutResponse) {
                                                presenter!!.didFinishSuccessfulSyncDevice()
                                            } else {
                                                presenter!!.didFinishUnSuccessfulSyncDevice()
                                            }
                                        }


                                    }

                                    // Clears the shared flag before counting. For example, if 1 of
                                    // 3 requests fails, the final completion reports an
                                    // unsuccessful sync even when the failed request was not the
                                    // last to answer.
                                    override fun onCreateWorkoutUnSuccess(createWorkoutResultModel: CreateWorkoutResultModel) {
                                        createWorkoutResponse = false
                                        noOfCompletedRequest++
                                        if (noOfCompletedRequest == totalRequests) {
                                            if (createWorkoutResponse) {
                                                presenter!!.didFinishSuccessfulSyncDevice()
                                            } else {
                                                presenter!!.didFinishUnSuccessfulSyncDevice()
                                            }

                                        }

                                    }


                                })
                        }
                    }

                }

                // Passes Google Fit's permission request up to the presenter so the view can show
                // the dialog.
                override fun launchGoogleFitPermissionDialog(permissionsArray: MutableSet<String>) {
                    presenter!!.launchGoogleFitPermissionDialog(permissionsArray)
                }

                override fun onFailure() {
                    presenter!!.didFinishUnSuccessfulSyncDevice()
                }
            })
    }

    override fun isGoogleFitIntegrated(): Boolean {
        return GoogleFitService.getInstance()!!.isGoogleFitIntegrated()
    }

    override fun disconnectDevice(_requestModel: DisconnectDeviceRequestModel) {
        // Google Fit is disconnected locally before the server is told. If the local disconnect
        // fails, the server call is skipped and a failure message goes to the presenter.
        if (_requestModel.device == "googlefit") {
            if (isGoogleFitIntegrated()) {
                GoogleFitService.getInstance()!!
                    .disconnectGoogleFit(object : DisconnectGoogleFitService {
                        override fun onSuccess(s: String) {
                            disconnectDeviceApiCall(_requestModel)
                        }

                        override fun onFailure() {
                            val disconnectDeviceResultModel = DisconnectDeviceResultModel()
                            disconnectDeviceResultModel.message =
                                Utility.changeString.failedToDisconnectDevice.toString()
                            presenter!!.didFinishUnSuccessfulDisconnectedDevice(
                                disconnectDeviceResultModel
                            )
                        }

                    })
            } else {
                // Google Fit is already not connected, so only the server record is removed.
                disconnectDeviceApiCall(_requestModel)
            }
        } else {
            disconnectDeviceApiCall(_requestModel)
        }
    }

    override fun integrateDevice(_requestModel: GetDeviceRequestModel) {
        // Only Google Fit can be integrated; any other device name reports failed integration at
        // once. The server is called only after Google Fit has connected.
        if (_requestModel.device == "googlefit") {
            GoogleFitService.getInstance()!!.integrateGoogleFit(object : IntergrateGoogleFitCallBack {
                override fun onSuccess() {
                    integrateDeviceApiCall(_requestModel)
                }

                override fun launchGoogleFitPermissionDialog(permissionsArray: MutableSet<String>) {
                    presenter!!.launchGoogleFitPermissionDialog(permissionsArray)
                }

                // A Google Fit connection failure is reported through the sync-failure callback,
                // not the integration-failure one.
                override fun onFailure() {
                    presenter!!.didFinishUnSuccessfulSyncDevice()
                }
            })


        } else {
            presenter!!.didFinishUnSuccessfulDeviceIntegration()
        }

    }

    override fun integrateDeviceApiCall(_requestModel: GetDeviceRequestModel) {
        DeviceService.instance.integratetDevice(_requestModel, this)
    }

    override fun disconnectDeviceApiCall(_requestModel: DisconnectDeviceRequestModel) {
        DeviceService.instance.disconnectDevice(_requestModel, this)
    }

    /**
     * Succeeds only for a Google Fit request when Google Fit is integrated; every other case
     * reports an unsuccessful sync. _requestModel must be non-null.
     */
    override fun syncDevice(
        _requestModel: GetDeviceRequestModel?,
        startDate: String?,
        endData: String
    ) {
        if (_requestModel!!.device == "googlefit") {
            if (isGoogleFitIntegrated()) {
                syncWorkoutsFromGoogleFit(_requestModel.event_id, startDate, endData)
            } else {
                presenter!!.didFinishUnSuccessfulSyncDevice()
            }
        } else {
            presenter!!.didFinishUnSuccessfulSyncDevice()
        }
    }

    /**
     * The server callbacks below forward their results to the matching presenter methods.
     */
    override fun onGetDeviceInfoSuccess(_deviceInfoResultModels: Any?) {
        presenter!!.didFinishSuccessGettingDeviceInfo(_deviceInfoResultModels)
    }

    override fun onGetDeviceInfoFailure(deviceInfoResultModel: DeviceInfoResultModel?) {
        presenter!!.didFinishUnSuccessfulGettingDeviceInfo(deviceInfoResultModel)
    }

    override fun onDeviceDisconnectSuccess(body: DisconnectDeviceResultModel?) {
        presenter!!.didFinishSuccessfulDisconnectedDevice(body)
    }

    override fun onDeviceDisconnectFailure(disconnectDeviceResultModel: DisconnectDeviceResultModel) {
        presenter!!.didFinishUnSuccessfulDisconnectedDevice(disconnectDeviceResultModel)
    }

    /**
     * A successful server integration is reported through the sync-success callback.
     */
    override fun onDeviceIntegrateSuccess(body: DisconnectDeviceResultModel?) {
        presenter!!.didFinishSuccessfulSyncDevice()
    }

    override fun onDeviceIntegrateUnSuccess() {
        presenter!!.didFinishUnSuccessfulDeviceIntegration()
    }

    /**
     * Tells GoogleFitService that the permission dialog has closed, so it can continue the pending
     * integrate or sync request.
     */
    fun onGoogleFitPermissionLauncherFinished(){
        GoogleFitService.getInstance()!!.onGoogleFitPermissionLauncherFinished()
    }

}
