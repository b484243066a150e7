/*
 * Room entity for one live workout row in DatabaseLiveWorkout, with nullable string columns for
 * ids, timestamps, distance and the points list.
 */
package com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DatabaseLiveWorkout")
class LiveWorkoutDataModel
{
    // Stored in column keyID; the default of 0 makes Room generate the key on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "keyID")
    var key:Int = 0
    @ColumnInfo
    var eventId: String? = null
    @ColumnInfo
    var activityId: String? = null
    @ColumnInfo
    var activityStartTs: String? = null
    @ColumnInfo
    var activityEndTs: String? = null
    @ColumnInfo
    var workoutPointsList: String? = null
    @ColumnInfo
    var distanceInMiles: String? = null
}
