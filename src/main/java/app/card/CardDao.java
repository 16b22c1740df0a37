/*
 * Reads and writes rows of the card table through Room. Every overriding method takes a Kotlin
 * Continuation and returns whatever CoroutinesRoom.execute returns, so callers can suspend on it.
 * The three write methods use helpers built in the constructor (an insert adapter, an update
 * adapter and a shared delete statement) and run each write inside an explicit database
 * transaction. The read methods assemble SQL, expanding IN lists to one placeholder per collection
 * element, and bind the arguments. They then map the cursor to a list of plant_id values, a single
 * count or one Card. Cursors and acquired statements are closed or released in finally blocks, so
 * they go back whether the work succeeds or throws.
 */
package app.card;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.StringUtil;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;


import app.plantdata.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every operation puts its database work in a Callable handed to CoroutinesRoom.execute together with $completion.
 * Query methods build and bind their statement before that Callable exists, so inside it they only
 * read rows and then release the cursor and statement.
 */
public final class CardDao implements BoxDao {
   /**
    * The one database given to all three helpers, passed to every CoroutinesRoom.execute call and
    * used for the begin and end transaction calls in the write methods.
    */
   public final RoomDatabase database;
   /**
    * Compiles the INSERT OR IGNORE for savePlantDetail; its statement is acquired and released
    * once per call.
    */
   public final CardInsertAdapter insertAdapter;
   /**
    * Compiles the UPDATE keyed on the id column for updatePlantDetail.
    */
   public final CardUpdateAdapter updateAdapter;
   /**
    * Compiles the DELETE keyed on plant_id for deleteById.
    */
   public final CardDeleteStatement deleteStatement;

   /**
    * Builds every helper against the same database, so the statements they compile run on the
    * database whose transactions the write methods open.
    */
   public CardDao(final RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new CardInsertAdapter(database);
      this.updateAdapter = new CardUpdateAdapter(database);
      this.deleteStatement = new CardDeleteStatement(database);
   }

   /**
    * Overwrites all twelve columns of the row whose id equals record.recordId, using the binding
    * in CardUpdateAdapter. The true argument tells Room that the Callable runs a transaction, and
    * the begin and end pair inside wraps the single UPDATE. If no row has that id, or recordId is
    * null, zero rows change and the call still returns normally.
    */
   @Override
   public Object updatePlantDetail(final Card record,
         final Continuation<? super Unit> $completion) {
      // The Object returned here, as in every method below, is what CoroutinesRoom.execute gives
      // back for the Continuation: either the result itself or the marker that the coroutine
      // suspended.
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          database.beginTransaction();
          try {
            // release() is in a finally block, so the statement is handed back even when binding or
            // execution throws.
            final SupportSQLiteStatement _stmt = updateAdapter.acquire();
            try {
              updateAdapter.bind(_stmt, record);
              // The number of changed rows is dropped, so the caller cannot tell whether any row
              // matched.
              _stmt.executeUpdateDelete();
            } finally {
              updateAdapter.release(_stmt);
            }
            // setTransactionSuccessful() is reached only when the write finished without throwing.
            // endTransaction() in the outer finally runs in every case.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        }
      }, $completion);
   }

   /**
    * Adds record as a new row with all twelve columns. Because the statement is INSERT OR IGNORE,
    * a row that breaks a uniqueness or primary-key constraint is skipped without an error, and the
    * existing row stays as it was.
    */
   @Override
   public Object savePlantDetail(final Card record, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          database.beginTransaction();
          try {
            final SupportSQLiteStatement _stmt = insertAdapter.acquire();
            try {
              insertAdapter.bind(_stmt, record);
              // The row id that executeInsert returns is dropped, so an ignored insert and a
              // stored one look the same to the caller.
              _stmt.executeInsert();
            } finally {
              insertAdapter.release(_stmt);
            }
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        }
      }, $completion);
   }

   /**
    * Removes every row whose plant_id equals id, so zero, one or several rows may go, and no match
    * is not an error. The argument is compared with plant_id, not with the card's own id column
    * that updatePlantDetail keys on.
    */
   @Override
   public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // Here the statement is taken and bound before beginTransaction() and handed back only
          // after endTransaction(), in the finally. The update and insert paths do these in the other order.
          final SupportSQLiteStatement _stmt = deleteStatement.acquire();
          // Position 1 is the single placeholder in CardDeleteStatement's SQL; id is widened to
          // long for binding.
          _stmt.bindLong(1, (long) id);
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
            // Releasing lets a later deleteById reuse the shared statement instead of compiling a
            // new one.
            deleteStatement.release(_stmt);
          }
        }
      }, $completion);
   }

   /**
    * Returns the plant_id of rows whose plant_id is in plantIds and whose level is in levels. Values
    * in levels are compared with level, not with plant_id. intersectIds and mergeIds run this same
    * query.
    */
   @Override
   public Object subtractIds(final List<Integer> plantIds, final List<Integer> levels,
         final Continuation<? super List<Integer>> $completion) {
      // For plantIds [7, 9] and levels [1], the finished SQL is SELECT plant_id from card WHERE
      // plant_id IN(?,?) AND level IN(?), with 7 and 9 bound at positions 1 and 2 and the level 1
      // bound at position 3.
      final StringBuilder _stringBuilder = new StringBuilder("SELECT plant_id from card WHERE plant_id IN(");
      final int _inputSize = plantIds.size();
      // An empty plantIds adds no placeholders and yields IN(), which SQLite reads as an empty
      // set, so the query returns no rows; the same holds for an empty levels.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND level IN(");
      final int _inputSize_1 = levels.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      // Each element gets its own position. For example, 3 plantIds and 2 levels use
      // positions 1–3 and 4–5, which is 5 arguments.
      final int _argCount = 0 + _inputSize + _inputSize_1;
      // The query object comes from Room's pool, sized for _argCount arguments, and the release()
      // in the Callable's finally block returns it.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Integer _item : plantIds) {
        // A null element binds SQL NULL; NULL never compares equal inside IN, so that element
        // matches no row.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      // This restates where the first loop ends, so the second list always starts at 1 +
      // plantIds.size().
      _argIndex = 1 + _inputSize;
      for (Integer _item_1 : levels) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      // false runs the read without a transaction; the Callable only executes the statement bound
      // above and maps its rows.
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            // getCount() gives the row count, so the list is sized once before it is filled.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              // Column 0 is plant_id, the only selected column. A null plant_id is kept as a null
              // entry, so the list has one entry per row.
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            // There is no ORDER BY or DISTINCT, so the order is whatever SQLite returns, and a
            // plant_id stored on several rows appears several times.
            return _result;
          } finally {
            // The cursor is closed before the query is released, and both steps run even when
            // reading a row throws.
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Same SQL and binding as subtractIds. Rows must have plant_id in plantIds and level in levels.
    */
   @Override
   public Object intersectIds(final List<Integer> plantIds, final List<Integer> levels,
         final Continuation<? super List<Integer>> $completion) {
      // For plantIds [4] and levels [2, 3], this builds plant_id IN(?) AND level IN(?,?), binding
      // 4 at position 1, then 2 and 3 at positions 2 and 3.
      final StringBuilder _stringBuilder = new StringBuilder("SELECT plant_id from card WHERE plant_id IN(");
      final int _inputSize = plantIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND level IN(");
      final int _inputSize_1 = levels.size();
      // An empty list on either side gives an empty IN() and therefore an empty result.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize + _inputSize_1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Integer _item : plantIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      _argIndex = 1 + _inputSize;
      for (Integer _item_1 : levels) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            // The returned list may contain nulls and repeats, exactly as the rows came back.
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * plantIds is a Set, so its iteration order decides which element takes each of positions 1 to
    * plantIds.size(). Order inside one IN list does not change which rows match. Values in levels
    * are compared with level.
    */
   @Override
   public Object mergeIds(final Set<Integer> plantIds, final List<Integer> levels,
         final Continuation<? super List<Integer>> $completion) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT plant_id from card WHERE plant_id IN(");
      // A Set has no duplicate members, so size() spends no placeholder on a repeated id, unlike
      // the List taken by subtractIds.
      final int _inputSize = plantIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND level IN(");
      final int _inputSize_1 = levels.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize + _inputSize_1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // If the Set holds null, it binds NULL at its position and matches no row.
      for (Integer _item : plantIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      // The levels still start at 1 + plantIds.size(), so the split between the two lists is fixed
      // by the size, not by iteration order.
      _argIndex = 1 + _inputSize;
      for (Integer _item_1 : levels) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            // An empty cursor gives an empty list, not null.
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Returns the first row whose plant_id equals id, mapped to a Card, or null when no row has
    * that plant_id. The match is on plant_id, not on the id column, and any further rows with the
    * same plant_id are left unread.
    */
   @Override
   public Object findPlantDetail(final int id, final Continuation<? super Card> $completion) {
      final String _sql = "SELECT * from card WHERE plant_id = ?";
      // One argument for the single placeholder; id is widened to long when bound.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, (long) id);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Card>() {
        @Override
        public Card call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            // Columns are looked up by name, so the mapping does not depend on the column order of
            // SELECT *. getColumnIndexOrThrow throws if any of the twelve names is absent from the
            // result.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_id");
            final int _cursorIndexOfDateCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "date_creation");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfSynonym = CursorUtil.getColumnIndexOrThrow(_cursor, "syn");
            final int _cursorIndexOfNote1 = CursorUtil.getColumnIndexOrThrow(_cursor, "note1");
            final int _cursorIndexOfNote2 = CursorUtil.getColumnIndexOrThrow(_cursor, "note2");
            final int _cursorIndexOfDateQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_query");
            final int _cursorIndexOfYearUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "year_last_unit");
            final int _cursorIndexOfDayUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "day_last_unit");
            final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "id_last_unit");
            final Card _result;
            // moveToFirst() is false for an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
              final Integer _tmpRecordId;
              if (_cursor.isNull(_cursorIndexOfRecordId)) {
                _tmpRecordId = null;
              } else {
                _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
              }
              // plant_id, level and active are read with getInt and no null check, while every
              // other column turns a SQL NULL into a Java null.
              final int _tmpPlantId;
              _tmpPlantId = _cursor.getInt(_cursorIndexOfPlantId);
              final String _tmpDateCreation;
              if (_cursor.isNull(_cursorIndexOfDateCreation)) {
                _tmpDateCreation = null;
              } else {
                _tmpDateCreation = _cursor.getString(_cursorIndexOfDateCreation);
              }
              final int _tmpLevel;
              _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
              final int _tmpActive;
              _tmpActive = _cursor.getInt(_cursorIndexOfActive);
              final String _tmpSynonym;
              if (_cursor.isNull(_cursorIndexOfSynonym)) {
                _tmpSynonym = null;
              } else {
                _tmpSynonym = _cursor.getString(_cursorIndexOfSynonym);
              }
              final String _tmpNote1;
              if (_cursor.isNull(_cursorIndexOfNote1)) {
                _tmpNote1 = null;
              } else {
                _tmpNote1 = _cursor.getString(_cursorIndexOfNote1);
              }
              final String _tmpNote2;
              if (_cursor.isNull(_cursorIndexOfNote2)) {
                _tmpNote2 = null;
              } else {
                _tmpNote2 = _cursor.getString(_cursorIndexOfNote2);
              }
              final String _tmpDateQuery;
              if (_cursor.isNull(_cursorIndexOfDateQuery)) {
                _tmpDateQuery = null;
              } else {
                _tmpDateQuery = _cursor.getString(_cursorIndexOfDateQuery);
              }
              final Integer _tmpYearUnit;
              if (_cursor.isNull(_cursorIndexOfYearUnit)) {
                _tmpYearUnit = null;
              } else {
                _tmpYearUnit = _cursor.getInt(_cursorIndexOfYearUnit);
              }
              final Integer _tmpDayUnit;
              if (_cursor.isNull(_cursorIndexOfDayUnit)) {
                _tmpDayUnit = null;
              } else {
                _tmpDayUnit = _cursor.getInt(_cursorIndexOfDayUnit);
              }
              final String _tmpIdUnit;
              if (_cursor.isNull(_cursorIndexOfIdUnit)) {
                _tmpIdUnit = null;
              } else {
                _tmpIdUnit = _cursor.getString(_cursorIndexOfIdUnit);
              }
              // The values are passed by position, in the same order as the column lists in
              // CardInsertAdapter and CardUpdateAdapter.
              _result = new Card(_tmpRecordId,_tmpPlantId,_tmpDateCreation,_tmpLevel,_tmpActive,_tmpSynonym,_tmpNote1,_tmpNote2,_tmpDateQuery,_tmpYearUnit,_tmpDayUnit,_tmpIdUnit);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * The values in levels are compared with level. Only rows with active = 1 are returned.
    */
   @Override
   public Object filterIds(final List<Integer> levels,
         final Continuation<? super List<Integer>> $completion) {
      // For levels [1, 2], the SQL is SELECT plant_id from card WHERE level IN(?,?) AND active =
      // 1, with 1 and 2 bound at positions 1 and 2.
      final StringBuilder _stringBuilder = new StringBuilder("SELECT plant_id from card WHERE level IN(");
      // An empty levels leaves IN() empty, and the result is an empty list.
      final int _inputSize = levels.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      // active = 1 is written into the SQL, so it needs no bound argument, and _argCount counts
      // only the levels.
      _stringBuilder.append(") AND active = 1");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // With a single list, _argIndex simply runs from 1 to levels.size().
      for (Integer _item : levels) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Returns plant_id from every row of card, active or not, with no filter, so nulls and repeated
    * ids stay in the list.
    */
   @Override
   public Object listIdBatch(final Continuation<? super List<Integer>> $completion) {
      final String _sql = "SELECT plant_id from card";
      // The SQL has no placeholders, so zero arguments are requested and nothing is bound.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Returns plant_id of rows with level 1 and a null id_last_unit, whatever their active value.
    */
   @Override
   public Object listKnownIds(final Continuation<? super List<Integer>> $completion) {
      // The test uses is null because id_last_unit = NULL would never be true.
      final String _sql = "SELECT plant_id from card WHERE id_last_unit is null AND level = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Applies the same filter as listKnownIds plus active = 1, so at any one moment every id it
    * returns would also be returned by listKnownIds.
    */
   @Override
   public Object listPendingIds(final Continuation<? super List<Integer>> $completion) {
      final String _sql = "SELECT plant_id from card WHERE active = 1 AND id_last_unit is null AND level = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Returns plant_id of every row with active = 1; listIdBatch runs the same query without the
    * active filter.
    */
   @Override
   public Object listAllIds(final Continuation<? super List<Integer>> $completion) {
      final String _sql = "SELECT plant_id from card WHERE active = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
        @Override
        public List<Integer> call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Integer _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getInt(0);
              }
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * level is compared with the level column. COUNT always yields one non-null row, so no matches gives 0 and
    * the null branches are not reached.
    */
   @Override
   public Object countForId(final int level, final Continuation<? super Integer> $completion) {
      final String _sql = "SELECT COUNT(plant_id) from card WHERE level = ? AND active = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // For level 2, this counts active rows whose level is 2 and whose plant_id is not null.
      _statement.bindLong(1, (long) level);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Counts rows at the given level whose plant_id is in plantIds. The level takes position 1 and the set
    * follows it; for example, a set of 3 uses positions 2–4, which is 4 arguments in all.
    */
   @Override
   public Object countExcluding(final int level, final Set<Integer> plantIds,
         final Continuation<? super Integer> $completion) {
      // Unlike countForId, this query does not check active, so inactive rows are counted too.
      final StringBuilder _stringBuilder = new StringBuilder("SELECT COUNT(plant_id) from card WHERE level = ").append("?")
            .append(" AND plant_id IN(");
      final int _inputSize = plantIds.size();
      // An empty set gives IN(), which matches nothing, so the count is 0.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 1 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // The level is bound first because its placeholder comes before the IN list in the SQL.
      _statement.bindLong(_argIndex, (long) level);
      _argIndex = 2;
      // Members are bound in the Set's iteration order; which member sits at which position does
      // not change the count.
      for (Integer _item : plantIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Values in levels are compared with level and values in plantIds with plant_id. A row must match both
    * lists, whether active or not.
    */
   @Override
   public Object countBoth(final List<Integer> levels, final List<Integer> plantIds,
         final Continuation<? super Integer> $completion) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT COUNT(plant_id) from card WHERE level IN(");
      final int _inputSize = levels.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND plant_id IN(");
      final int _inputSize_1 = plantIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      // For levels [1, 2] and plantIds [5], _argCount is 3: 1 and 2 go to positions 1 and 2, then
      // 5 goes to position 3.
      final int _argCount = 0 + _inputSize + _inputSize_1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Integer _item : levels) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      // Here the levels come first and the plantIds follow, the reverse of subtractIds, because
      // level IN appears first in this SQL.
      _argIndex = 1 + _inputSize;
      for (Integer _item_1 : plantIds) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                // COUNT returns one row even when nothing matches, so this branch yields 0 rather
                // than reaching the null below.
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Counts rows with the given level whose plant_id is in plantIds, active or not, with the same
    * SQL and binding as countExcluding. Because this takes a List, a repeated id uses an extra
    * placeholder, but it does not change which rows match or the count.
    */
   @Override
   public Object countInGroup(final int level, final List<Integer> plantIds,
         final Continuation<? super Integer> $completion) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT COUNT(plant_id) from card WHERE level = ").append("?")
            .append(" AND plant_id IN(");
      final int _inputSize = plantIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      // For level 3 and plantIds [8, 8, 9], this is 4 arguments: 3 at position 1, then 8, 8 and 9
      // at positions 2 to 4.
      final int _argCount = 1 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, (long) level);
      _argIndex = 2;
      for (Integer _item : plantIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Same SQL and binding as countBoth, but plantIds is a Set, so its iteration order fills the
    * positions after the levels and no id is bound twice. Inactive rows are counted too.
    */
   @Override
   public Object countMatching(final List<Integer> levels, final Set<Integer> plantIds,
         final Continuation<? super Integer> $completion) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT COUNT(plant_id) from card WHERE level IN(");
      final int _inputSize = levels.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND plant_id IN(");
      final int _inputSize_1 = plantIds.size();
      // An empty set or an empty levels gives an empty IN() and a count of 0.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize + _inputSize_1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Integer _item : levels) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      _argIndex = 1 + _inputSize;
      for (Integer _item_1 : plantIds) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   /**
    * Counts active rows whose level is in levels. COUNT(plant_id) skips rows whose plant_id is null
    * and counts each matching row, so one plant_id stored on several rows is counted more than
    * once.
    */
   @Override
   public Object countByIds(final List<Integer> levels,
         final Continuation<? super Integer> $completion) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT COUNT(plant_id) from card WHERE level IN(");
      final int _inputSize = levels.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(") AND active = 1");
      final String _sql = _stringBuilder.toString();
      // Only the levels take arguments, since active = 1 is fixed in the SQL.
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Integer _item : levels) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final Integer _result;
            // An empty levels list gives IN(), so the single COUNT row holds 0.
            if (_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }
}
