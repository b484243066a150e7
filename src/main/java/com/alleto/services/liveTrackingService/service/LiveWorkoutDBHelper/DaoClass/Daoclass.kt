/*
 * Room data access for the DatabaseLiveWorkout table: read all rows, insert one row and get back
 * its row id, overwrite the tracked fields of the row matching keyID, delete one row by keyID, or
 * clear the table.
 */
package com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DaoClass

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel

@Dao
interface Daoclass
{
    @Query("Select * from DatabaseLiveWorkout")
    fun getAllData():List<LiveWorkoutDataModel>

    @Insert
    fun insertAllData(model: LiveWorkoutDataModel):Long

    // Every column is set from a string argument; when no row has the given key nothing changes,
    // and keyID itself is never updated.
    @Query("UPDATE DatabaseLiveWorkout SET eventId = :eventid ,activityId = :activityid,activityStartTs = :activitystartts ,activityEndTs = :activityendts ,distanceInMiles = :distanceinmiles, workoutPointsList = :workoutpointslist WHERE keyID = :key")
    fun updateData(eventid:String,activityid:String,activitystartts:String,activityendts:String,distanceinmiles:String,workoutpointslist:String,key: Int)
    @Query("DELETE from DatabaseLiveWorkout WHERE  `keyID` = :id")
    fun deleteData(id: Int)
    @Query("Delete from DatabaseLiveWorkout")
    fun nukeTable()
}
