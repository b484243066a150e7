/*
 * Supplies Room with the parts of the live-workout database. createOpenHelper builds the SQLite
 * helper whose delegate, at schema version 1, creates or drops the single table and passes create,
 * open and destructive-migration events to the builder's callbacks. getDao hands out one shared
 * Daoclass_Impl. onOpen stores the connection and starts invalidation tracking, so both are set
 * before DAO queries run.
 */
package com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DbClass;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DaoClass.Daoclass;
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DaoClass.Daoclass_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Written by hand in the shape of Room's generated code (Room's annotation processor is not run):
 * Room.databaseBuilder instantiates this class by name. It creates the DatabaseLiveWorkout table as
 * LiveWorkoutDataModel declares it, and hands out the checked-in Daoclass_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseClass_Impl extends DatabaseClass {
  private static final String TABLE = "DatabaseLiveWorkout";

  // volatile so that the unlocked first check in getDao sees a fully built DAO that another thread
  // published.
  private volatile Daoclass _daoclass;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper compares version 1 with the version stored in the file and, on open, compares
    // the stored identity hash with the strings given at the end of this call.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // keyID autoincrements, so each inserted workout gets a new id; route points and distance
        // are TEXT, so the DAO keeps them as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseLiveWorkout` (`keyID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT, `activityId` TEXT, `activityStartTs` TEXT, `activityEndTs` TEXT, `workoutPointsList` TEXT, `distanceInMiles` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `DatabaseLiveWorkout`");
        // mCallbacks is null when the builder registered no callbacks.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Must come before internalInitInvalidationTracker, which works on this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }
    }, "5b1e0c4f3a2d9e8b7c6a5f4e3d2c1b0a", "5b1e0c4f3a2d9e8b7c6a5f4e3d2c1b0a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only TABLE is tracked; TABLE
    // must match the table name in the SQL strings.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLE);
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE keeps the table and, with AUTOINCREMENT, its id counter, so rows inserted
      // afterwards continue from the highest id used before.
      _db.execSQL("DELETE FROM `DatabaseLiveWorkout`");
      super.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, as when execSQL throws, endTransaction rolls
      // the delete back.
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lets Room check that every converter the DAO asks for was given to the builder.
    _typeConvertersMap.put(Daoclass.class, Daoclass_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Daoclass getDao() {
    if (_daoclass != null) {
      return _daoclass;
    }
    // Double-checked locking: callers that arrive together on the first access still build only
    // one Daoclass_Impl.
    synchronized (this) {
      if (_daoclass == null) {
        _daoclass = new Daoclass_Impl(this);
      }
      return _daoclass;
    }
  }
}
