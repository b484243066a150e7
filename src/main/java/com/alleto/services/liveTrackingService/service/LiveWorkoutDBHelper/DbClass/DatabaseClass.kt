/*
 * Room database holding the LiveWorkoutDataModel table as one shared instance in a file named
 * DATABASE. getDatabase builds it on the first call, when context must be non-null, and ignores
 * context afterwards. A schema version change drops existing data instead of migrating it, and
 * queries may run on the main thread.
 */
package com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DbClass

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DaoClass.Daoclass
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel

@Database(
    entities = [LiveWorkoutDataModel::class],
    version = 1,
    exportSchema = false
)

abstract class DatabaseClass: RoomDatabase()
{
    abstract val dao: Daoclass
    companion object {
        private var instance: DatabaseClass? = null
        fun getDatabase(context: Context?): DatabaseClass? {
            if (instance == null) {
                synchronized(DatabaseClass::class.java) {
                    instance = Room.databaseBuilder(
                        context!!,
                        DatabaseClass::class.java,
                        "DATABASE"
                    ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
                }
            }
            return instance
        }
    }
}
