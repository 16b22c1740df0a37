/*
 * Implements a Room database holding a single card table. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates, drops, opens, migrates and validates that table, and passes it as the
 * callback to the configured open helper factory. createInvalidationTracker observes card only,
 * clearAllTables empties it inside a transaction, and boxDao lazily creates one shared DAO
 * instance.
 */
package ch.qualadex.florabox.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.card.CardDao;
import app.card.BoxDao;


import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BoxRoomDatabase_Impl extends BoxRoomDatabase {
    /**
     * volatile makes the unsynchronized null check in boxDao see a fully built instance once
     * another thread has assigned it.
     */
    public volatile CardDao _boxDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1. The first hash string passed to this helper is the same value written
        // into room_master_table in createAllTables, so editing one without the other breaks
        // opening the database.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // In card, plant_id, date_creation, level and active are NOT NULL; syn through
                // id_last_unit accept NULL. Any change here must be mirrored in onValidateSchema and
                // in the identity hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `plant_id` INTEGER NOT NULL, `date_creation` TEXT NOT NULL, `level` INTEGER NOT NULL, `active` INTEGER NOT NULL, `syn` TEXT, `note1` TEXT, `note2` TEXT, `date_last_query` TEXT, `year_last_unit` INTEGER, `day_last_unit` INTEGER, `id_last_unit` TEXT)");
                // Unique on plant_id, so inserting a second card for the same plant fails with a
                // constraint error. onValidateSchema expects this index.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_card_plant_id` ON `card` (`plant_id`)");
                // room_master_table stores the identity hash in a row with id 42. INSERT OR
                // REPLACE keeps that row single across repeated calls.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ddc2b457785d55f3391f61151ccf71c')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `card`");
            }

            // Table creation itself happens in createAllTables, so no extra setup runs here.
            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker is set up and before each callback
                // receives _db.
                BoxRoomDatabase_Impl.this.mDatabase = _db;
                // The invalidation tracker is set up before registered callbacks are told the
                // database is open, so callbacks can already rely on it.
                BoxRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // mCallbacks may be null; in that case no element is called.
                if (BoxRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = BoxRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BoxRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // No work is needed before a migration, and getAutoMigrations returns none.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers after a migration. This schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each Column takes name, type, notNull, primary key position, default value and
                // source. id is the only column at primary key position 1, and it is not marked
                // NOT NULL, matching INTEGER PRIMARY KEY in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(12);
                _columnsCard.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsCard.put("plant_id", new TableInfo.Column("plant_id", "INTEGER", true, 0, null, 1));
                _columnsCard.put("date_creation", new TableInfo.Column("date_creation", "TEXT", true, 0, null, 1));
                _columnsCard.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
                _columnsCard.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
                _columnsCard.put("syn", new TableInfo.Column("syn", "TEXT", false, 0, null, 1));
                _columnsCard.put("note1", new TableInfo.Column("note1", "TEXT", false, 0, null, 1));
                _columnsCard.put("note2", new TableInfo.Column("note2", "TEXT", false, 0, null, 1));
                _columnsCard.put("date_last_query", new TableInfo.Column("date_last_query", "TEXT", false, 0, null, 1));
                _columnsCard.put("year_last_unit", new TableInfo.Column("year_last_unit", "INTEGER", false, 0, null, 1));
                _columnsCard.put("day_last_unit", new TableInfo.Column("day_last_unit", "INTEGER", false, 0, null, 1));
                _columnsCard.put("id_last_unit", new TableInfo.Column("id_last_unit", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(1);
                // Expected index: unique, on plant_id only, ascending. It must match the CREATE
                // UNIQUE INDEX statement for validation to pass.
                _indicesCard.add(new TableInfo.Index("index_card_plant_id", true, Arrays.asList("plant_id"), Arrays.asList("ASC")));
                final TableInfo _infoCard = new TableInfo("card", _columnsCard, _foreignKeysCard, _indicesCard);
                // Reads the columns, foreign keys and indices the opened database actually has for
                // card.
                final TableInfo _existingCard = TableInfo.read(_db, "card");
                // Any difference from the expected schema, such as a missing column or a changed
                // NOT NULL flag, returns an invalid result with both descriptions in the message.
                if (!_infoCard.equals(_existingCard)) {
                    return new RoomOpenHelper.ValidationResult(false, "card(ch.qualadex.florabox.model.Card).\n"
                            + " Expected:\n" + _infoCard + "\n"
                            + " Found:\n" + _existingCard);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4ddc2b457785d55f3391f61151ccf71c", "0515531390189867f8a3b495aa1e1c02");
        // The file name from the configuration is used, and the RoomOpenHelper receives the
        // create, open and migrate callbacks.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // card is the only observed table. The two empty maps mean there are no shadow tables and
        // no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "card");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes all rows but keeps the table and its index.
            _db.execSQL("DELETE FROM `card`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the WAL checkpoint is attempted even when the delete fails.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BoxDao is registered with an empty converter list.
        _typeConvertersMap.put(BoxDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations exist, so version changes rely on migrations given through the
        // configuration.
        return Arrays.asList();
    }

    @Override
    public BoxDao boxDao() {
        if (_boxDao != null) {
            return _boxDao;
        } else {
            synchronized (this) {
                if (_boxDao == null) {
                    _boxDao = new CardDao(this);
                }
                return _boxDao;
            }
        }
    }
}
