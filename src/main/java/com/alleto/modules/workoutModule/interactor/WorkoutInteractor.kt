/*
 * Sits between the workout presenter and the remote and local data sources. Each request method
 * passes the work to WorkoutService or SharedService with this object as the callback. Each
 * callback forwards the result to presenter, which must be set before any result arrives, because
 * every forward unwraps it with !!. Local workout records live in CFLocationManagerPath: they are
 * read when the list loads and deleted by id after a save succeeds.
 */
package com.alleto.modules.workoutModule.interactor

import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutModule.service.WorkoutCallBackService
import com.alleto.modules.workoutModule.service.WorkoutService
import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.services.SharedService.ShareSaveWorkoutCallBack
import com.alleto.services.SharedService.ShareWorkoutServiceCallBack
import com.alleto.services.SharedService.SharedService
import com.alleto.services.liveTrackingService.CFLocationManagerPath
import com.alleto.services.model.CampaignRequestModel

class WorkoutInteractor : WorkoutModuleUserCase,WorkoutCallBackService , ShareWorkoutServiceCallBack, ShareSaveWorkoutCallBack {
    /**
     * Set by WorkoutBuilder.prepareModule after construction.
     */
    var presenter : WorkoutModuleInteractorOutProtocol?=null
    /**
     * Holds the local record id of the save whose result is being handled: each save sets its own
     * id just before its result is passed on, so with two saves pending each deletes its own record.
     */
    private var id = 0


    override fun getWorkoutTabList(model: CampaignRequestModel) {
        // The result comes back through onGetWorkoutSuccess or onGetWorkoutFailure.
        WorkoutService.getInstance()!!.getWorkoutData(model,this)
    }

    override fun getActivityType(model: CampaignRequestModel) {
        WorkoutService.getInstance()!!.getActivityTypeData(model,this)
    }

    override fun deleteWorkoutActivity(model: DeleteWorkoutRequestModel) {
        // Answered by onDeleteWorkoutSuccess or onDeleWorkoutUnSuccess.
        WorkoutService.getInstance()!!.deleteWorkout(model, this)
    }

    override fun createWorkout(model: CreateWorkoutRequestModel) {
        // Goes through SharedService, unlike the list, activity type and delete calls; results
        // return through onCreateWorkoutSuccess or onCreateWorkoutUnSuccess.
        SharedService.getInstance()!!.createWorkout(model,this)
    }

    override fun saveLocalUserWorkout(addWorkoutRequestModel: AddWorkoutRequestModel, id: Int) {
        // The anonymous callback overrides only success, so it can carry the id of this particular
        // save, and forwards every other method, including failure, to this interactor through
        // delegation. Example: saving with id 7 sets id to 7, and onSaveWorkoutSuccess then
        // deletes local record 7.
        SharedService.getInstance()!!.saveWorkout(addWorkoutRequestModel, object : ShareSaveWorkoutCallBack by this {
            override fun onSaveWorkoutSuccess(addWorkoutResultModel: AddWorkoutResultModel) {
                this@WorkoutInteractor.id = id
                this@WorkoutInteractor.onSaveWorkoutSuccess(addWorkoutResultModel)
            }
        })
    }

    override fun deleteLocalUserWorkout(id: Int) {
        // Removes a stored record directly, with no server call and no presenter callback.
        CFLocationManagerPath.getInstance()!!.deleteListData(id)
    }

    override fun onGetWorkoutSuccess(model: CampaignRequestModel, workoutlistTabResultModel: WorkoutlistTabResultModel) {
        // Reads the stored local workouts at the moment the server list arrives, so the presenter
        // gets both in one call.
        val dataFromRoom = CFLocationManagerPath.getInstance()!!.getDataFromRoom()
        presenter!!.didFinishSuccessfulGetWorkOutData(workoutlistTabResultModel,workoutlistTabResultModel.connected_device_type,dataFromRoom)
    }

    override fun onGetWorkoutFailure(workoutlistTabResultModel: WorkoutlistTabResultModel) {
        presenter!!.didFinishUnSuccessfulWorkOutData(workoutlistTabResultModel)
    }

    override fun onGetActivityTypeSuccess(activityTypesModel: ActivityTypesModel) {
        presenter!!.didFinishSuccessFulGetActivityTypesList(activityTypesModel)
    }

    override fun onGetActivityTypeFailure(activityTypesModel: ActivityTypesModel) {
        presenter!!.didFinishUnSuccessFulGetActivityTypesList(activityTypesModel)
    }

    override fun onDeleteWorkoutSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        presenter!!.didFinishSuccessDeleteWorkoutActivity(deleteWorkoutResultModel)
    }

    override fun onDeleWorkoutUnSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel) {
        presenter!!.didFinishUnSuccessDeleteWorkoutActivity(deleteWorkoutResultModel)
    }

    override fun onCreateWorkoutSuccess(createWorkoutResultModel: CreateWorkoutResultModel) {
        presenter!!.didFinishSuccessCreateWorkout(createWorkoutResultModel)
    }

    override fun onCreateWorkoutUnSuccess(createWorkoutResultModel: CreateWorkoutResultModel) {
        presenter!!.didFinishUnSuccessCreateWorkout(createWorkoutResultModel)
    }

    override fun onSaveWorkoutSuccess(body: AddWorkoutResultModel) {
        // Deleting first means the record is already gone by the time the presenter is told.
        CFLocationManagerPath.getInstance()!!.deleteListData(id)
        presenter!!.didFinishSuccessSaveWorkout()
    }

    override fun onSaveWorkoutUnSuccess() {
        // On failure nothing is deleted, so the local record stays stored.
        presenter!!.didFinishUnSuccessSaveWorkout()
    }

}
