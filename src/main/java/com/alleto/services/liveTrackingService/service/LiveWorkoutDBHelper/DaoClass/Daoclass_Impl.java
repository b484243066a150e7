/*
 * Persists and reads live-workout rows through Room. The constructor builds one insertion adapter
 * and three shared statements, all bound to the given database. Each write method acquires its
 * statement, binds arguments by position, runs it and releases it in a finally block. Each of the
 * five DAO methods first asserts that it is not inside a suspending transaction. getAllData turns
 * every cursor row back into a LiveWorkoutDataModel, mapping SQL NULL to null, and
 * getRequiredConverters reports that no type converters are needed.
 */
package com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DaoClass;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the DatabaseLiveWorkout table. Each write runs in its own transaction, and reads return rows in
 * ascending key order.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Daoclass_Impl implements Daoclass {
  // Owns the connection and transactions that every adapter and statement in this class runs
  // against.
  private final RoomDatabase __db;

  // Writes a whole model in one statement, so callers never bind columns themselves.
  private final EntityInsertionAdapter<LiveWorkoutDataModel> __insertionAdapterOfLiveWorkoutDataModel;

  // Shared statements are compiled once and reused; each use must pair acquire with release, or
  // later calls cannot reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteData;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateData;

  public Daoclass_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveWorkoutDataModel = new EntityInsertionAdapter<LiveWorkoutDataModel>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a key of 0 into NULL, so a new model with key 0 is inserted with a NULL
        // keyID; OR REPLACE makes a row that conflicts on a unique constraint be replaced instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `DatabaseLiveWorkout` (`keyID`,`eventId`,`activityId`,`activityStartTs`,`activityEndTs`,`distanceInMiles`,`workoutPointsList`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LiveWorkoutDataModel value) {
        // Positions 1 to 7 follow the column order in the INSERT text; the key is always bound as
        // a number and left to nullif to handle 0.
        stmt.bindLong(1, value.getKey());
        // A null field is stored as SQL NULL; the same pattern repeats for every string column
        // below.
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventId());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActivityId());
        }
        if (value.getActivityStartTs() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivityStartTs());
        }
        if (value.getActivityEndTs() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActivityEndTs());
        }
        if (value.getDistanceInMiles() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistanceInMiles());
        }
        if (value.getWorkoutPointsList() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWorkoutPointsList());
        }
      }
    };
    this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A key that matches no row deletes nothing and raises no error.
        final String _query = "delete from DatabaseLiveWorkout where `keyID`= ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in DatabaseLiveWorkout, with no condition.
        final String _query = "DELETE FROM DatabaseLiveWorkout";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every column except keyID is overwritten, so a null argument stores NULL rather than
        // keeping the old value.
        final String _query = "update DatabaseLiveWorkout SET eventId= ? , activityId =?,activityStartTs= ? ,activityEndTs =?, distanceInMiles =?, workoutPointsList =? where `keyID`= ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAllData(final LiveWorkoutDataModel model) {
    // Throws when called from inside a suspending transaction on this thread, before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the written row; if the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back.
      long _result = __insertionAdapterOfLiveWorkoutDataModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteData(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins, and the outer finally releases it
    // even if beginTransaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteData.acquire();
    int _argIndex = 1;
    // The int id widens to long; the count of deleted rows is discarded.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteData.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    try {
      __db.beginTransaction();
      try {
        // Empties the whole table in one transaction; readers see either all rows or none.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public void updateData(final String eventid, final String activityid, final String activityStartTs,
      final String activityendTs, final String distanceinmiles, final String workoutpointslist,
      final int key) {
    // Unlike insertAllData, this never adds a row: a key that matches nothing changes nothing.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateData.acquire();
    int _argIndex = 1;
    if (eventid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventid);
    }
    _argIndex = 2;
    if (activityid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activityid);
    }
    _argIndex = 3;
    if (activityStartTs == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activityStartTs);
    }
    _argIndex = 4;
    if (activityendTs == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activityendTs);
    }
    _argIndex = 5;
    if (distanceinmiles == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, distanceinmiles);
    }
    _argIndex = 6;
    if (workoutpointslist == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workoutpointslist);
    }
    _argIndex = 7;
    // The key is bound last because it fills the WHERE placeholder, which comes after the six SET
    // placeholders.
    _stmt.bindLong(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateData.release(_stmt);
    }
  }

  @Override
  public List<LiveWorkoutDataModel> getAllData() {
    final String _sql = "select * from  DatabaseLiveWorkout ORDER BY `keyID` ASC";
    // The query has no placeholders, so it acquires zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the DatabaseLiveWorkout table lacks one of these columns.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "keyID");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityStartTs = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTs");
      final int _cursorIndexOfActivityEndTs = CursorUtil.getColumnIndexOrThrow(_cursor, "activityEndTs");
      final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
      final int _cursorIndexOfWorkoutPointsList = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutPointsList");
      // getCount sizes the list up front; an empty table yields an empty list, never null.
      final List<LiveWorkoutDataModel> _result = new ArrayList<LiveWorkoutDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LiveWorkoutDataModel _item;
        _item = new LiveWorkoutDataModel();
        final int _tmpKey;
        // keyID is read with getInt, matching the int key that deleteData and updateData take.
        _tmpKey = _cursor.getInt(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpEventId;
        // The isNull check keeps a stored NULL as Java null rather than reading it through
        // getString; every string column below repeats it.
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        _item.setEventId(_tmpEventId);
        final String _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        _item.setActivityId(_tmpActivityId);
        final String _tmpActivityStartTs;
        if (_cursor.isNull(_cursorIndexOfActivityStartTs)) {
          _tmpActivityStartTs = null;
        } else {
          _tmpActivityStartTs = _cursor.getString(_cursorIndexOfActivityStartTs);
        }
        _item.setActivityStartTs(_tmpActivityStartTs);
        final String _tmpActivityEndTs;
        if (_cursor.isNull(_cursorIndexOfActivityEndTs)) {
          _tmpActivityEndTs = null;
        } else {
          _tmpActivityEndTs = _cursor.getString(_cursorIndexOfActivityEndTs);
        }
        _item.setActivityEndTs(_tmpActivityEndTs);
        final String _tmpDistanceInMiles;
        if (_cursor.isNull(_cursorIndexOfDistanceInMiles)) {
          _tmpDistanceInMiles = null;
        } else {
          _tmpDistanceInMiles = _cursor.getString(_cursorIndexOfDistanceInMiles);
        }
        _item.setDistanceInMiles(_tmpDistanceInMiles);
        final String _tmpWorkoutPointsList;
        if (_cursor.isNull(_cursorIndexOfWorkoutPointsList)) {
          _tmpWorkoutPointsList = null;
        } else {
          _tmpWorkoutPointsList = _cursor.getString(_cursorIndexOfWorkoutPointsList);
        }
        _item.setWorkoutPointsList(_tmpWorkoutPointsList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both normal return and
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  // Room asks this for the DAO's type converters; an empty list means every column maps directly
  // to a String or number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
