/*
 * Creates, checks, opens and empties one SQLite schema of fourteen plant-catalogue tables, and
 * hands out one cached DAO. Room's open helper drives it. createOpenHelper wraps a delegate:
 * createAllTables runs on a fresh file, onValidateSchema compares the live schema with the
 * expected one, and onOpen turns on foreign keys and starts change tracking before any query runs.
 * The same fourteen table names appear in the invalidation tracker, the create, drop and delete
 * lists and the validation, so a table added to one list must be added to all of them. Callers use
 * clearAllTables and floraDao once the database is built.
 */
package ch.qualadex.florabox.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.card.PlantDao;
import app.card.FloraDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Room reaches these methods through the abstract FloraRoomDatabase. The DAO field and the open
 * helper built here share this instance's inherited mDatabase and mCallbacks.
 */
public final class FloraRoomDatabase_Impl extends FloraRoomDatabase {
    /**
     * Holds the lazily built DAO and stays null until floraDao is first called. It is volatile so
     * the unsynchronized read in floraDao sees a fully constructed object once another thread has
     * published it.
     */
    public volatile PlantDao _plantDao;

    /**
     * Registers every entity table with the tracker so that observers learn of writes. A table
     * left out here would change without notifying the queries that read it.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Empty because no table has an FTS shadow content table that must be mapped back to a
        // user-facing name.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        // Empty because the schema defines no views, so no view has to be expanded into its base
        // tables.
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // The tracker places its change triggers on these names, so the fourteen strings must
        // match the tables created in createAllTables exactly.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "bezeichnung", "species_beschreibung", "bild", "sorte", "sortengruppe", "areal", "bildbeschreibung", "erkennungswert", "familie", "habitus", "jahreszeit", "kreuzung", "location", "pflanzenteil");
    }

    /**
     * Builds the SQLite open helper whose callback creates, validates and opens the schema. Room
     * calls this while building the database instance.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 12 is the schema version. A file with a lower stored version goes through migrations and
        // then validation, and a new file goes through createAllTables and onCreate. The two
        // strings passed after the delegate are the identity and legacy hashes. The helper
        // compares them with the value stored in room_master_table.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
            // Runs only when the file has no schema yet. Every statement uses IF NOT EXISTS, so
            // running it again over existing tables changes nothing.
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // bezeichnung names kreuzung and familie in foreign keys before those tables
                // exist. SQLite accepts this because references are checked when rows are written,
                // not when a table is created. Every id is AUTOINCREMENT, so ids of deleted rows
                // are not handed out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bezeichnung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `gattung` TEXT, `art` TEXT, `subsp` TEXT, `var` TEXT, `kreuzung` INTEGER, `weiteres` TEXT, `familie_id` INTEGER, `de` TEXT, `en` TEXT, `syn` TEXT, `ipni` TEXT, FOREIGN KEY(`kreuzung`) REFERENCES `kreuzung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`familie_id`) REFERENCES `familie`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Each foreign-key column gets its own non-unique index. onValidateSchema expects
                // exactly these index names, so renaming one here without changing the validation
                // makes opening fail.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bezeichnung_kreuzung` ON `bezeichnung` (`kreuzung`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bezeichnung_familie_id` ON `bezeichnung` (`familie_id`)");
                // species_beschreibung points at bezeichnung, at areal through heimat_id, and at
                // habitus. The von and bis pairs are independent nullable INTEGER columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `species_beschreibung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bezeichnung_id` INTEGER, `heimat_id` INTEGER, `habitus_id` INTEGER, `wuchshoehe_von` INTEGER, `wuchshoehe_bis` INTEGER, `hinweis_de` TEXT, `hinweis_en` TEXT, `blattlaenge_von` INTEGER, `blattlaenge_bis` INTEGER, `hinweis2_de` TEXT, `hinweis2_en` TEXT, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`heimat_id`) REFERENCES `areal`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`habitus_id`) REFERENCES `habitus`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // One index per foreign-key column, in the same order as the keys declared above.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_species_beschreibung_bezeichnung_id` ON `species_beschreibung` (`bezeichnung_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_species_beschreibung_heimat_id` ON `species_beschreibung` (`heimat_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_species_beschreibung_habitus_id` ON `species_beschreibung` (`habitus_id`)");
                // bild carries eight foreign keys, all nullable, so an image row may leave any of
                // them unset. With NO ACTION and foreign keys on, deleting a row that is still
                // referenced fails the statement.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bild` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `file` TEXT, `bezeichnung_id` INTEGER, `sorte_id` INTEGER, `sortengruppe_id` INTEGER, `jahreszeit_id` INTEGER, `location_id` INTEGER, `location_detail_de` TEXT, `location_detail_en` TEXT, `erkennungswert_id` INTEGER, `pflanzenteil_id` INTEGER, `bildbeschreibung_id` INTEGER, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`sorte_id`) REFERENCES `sorte`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`sortengruppe_id`) REFERENCES `sortengruppe`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`jahreszeit_id`) REFERENCES `jahreszeit`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`location_id`) REFERENCES `location`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`erkennungswert_id`) REFERENCES `erkennungswert`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`pflanzenteil_id`) REFERENCES `pflanzenteil`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`bildbeschreibung_id`) REFERENCES `bildbeschreibung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // These eight indices mirror the eight foreign-key columns of bild one to one.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_bezeichnung_id` ON `bild` (`bezeichnung_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_sorte_id` ON `bild` (`sorte_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_sortengruppe_id` ON `bild` (`sortengruppe_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_jahreszeit_id` ON `bild` (`jahreszeit_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_location_id` ON `bild` (`location_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_erkennungswert_id` ON `bild` (`erkennungswert_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_pflanzenteil_id` ON `bild` (`pflanzenteil_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_bild_bildbeschreibung_id` ON `bild` (`bildbeschreibung_id`)");
                // A sorte row can reach bezeichnung directly and also through its sortengruppe.
                // Nothing in the schema forces the two paths to agree.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sorte` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sortenname` TEXT, `bezeichnung_id` INTEGER, `sortengruppe_id` INTEGER, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`sortengruppe_id`) REFERENCES `sortengruppe`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sorte_bezeichnung_id` ON `sorte` (`bezeichnung_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sorte_sortengruppe_id` ON `sorte` (`sortengruppe_id`)");
                // sortengruppe is the last table with a foreign key. The remaining tables are
                // plain lookups holding an id and text columns only.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sortengruppe` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bezeichnung_id` INTEGER, `name_de` TEXT, `name_en` TEXT, `bemerkung_de` TEXT, `bemerkung_en` TEXT, FOREIGN KEY(`bezeichnung_id`) REFERENCES `bezeichnung`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sortengruppe_bezeichnung_id` ON `sortengruppe` (`bezeichnung_id`)");
                // areal is referenced from species_beschreibung through heimat_id, not through a
                // column named after it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `areal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bildbeschreibung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT)");
                // The text column of erkennungswert is called bezeichnung. It shares the name of a
                // table but is not a reference to it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `erkennungswert` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bezeichnung` TEXT)");
                // familie is the target of bezeichnung.familie_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `familie` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `de` TEXT, `en` TEXT, `syn` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `habitus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `jahreszeit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `zeit_de` TEXT, `zeit_en` TEXT, `beschreibung_de` TEXT, `beschreibung_en` TEXT)");
                // kreuzung is referenced from bezeichnung through a column also named kreuzung,
                // without the _id suffix the other references use.
                db.execSQL("CREATE TABLE IF NOT EXISTS `kreuzung` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `definition` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `de` TEXT, `en` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `pflanzenteil` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `teil` TEXT)");
                // room_master_table stores the schema identity used to spot a file whose tables no
                // longer match this code. It is not among the tracked, dropped or cleared tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string must equal the identity hash passed to RoomOpenHelper. On a later
                // open the helper reads this row and compares the two. INSERT OR REPLACE keeps a
                // single row at the fixed id.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86bb5fab93eb7d629ea77d431ae4c12b')");
            }

            // Room calls this when it rebuilds the schema destructively. It removes the fourteen
            // entity tables but leaves room_master_table, whose row createAllTables then replaces.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `bezeichnung`");
                db.execSQL("DROP TABLE IF EXISTS `species_beschreibung`");
                db.execSQL("DROP TABLE IF EXISTS `bild`");
                db.execSQL("DROP TABLE IF EXISTS `sorte`");
                db.execSQL("DROP TABLE IF EXISTS `sortengruppe`");
                db.execSQL("DROP TABLE IF EXISTS `areal`");
                db.execSQL("DROP TABLE IF EXISTS `bildbeschreibung`");
                db.execSQL("DROP TABLE IF EXISTS `erkennungswert`");
                db.execSQL("DROP TABLE IF EXISTS `familie`");
                db.execSQL("DROP TABLE IF EXISTS `habitus`");
                db.execSQL("DROP TABLE IF EXISTS `jahreszeit`");
                db.execSQL("DROP TABLE IF EXISTS `kreuzung`");
                db.execSQL("DROP TABLE IF EXISTS `location`");
                db.execSQL("DROP TABLE IF EXISTS `pflanzenteil`");
                // Walks the registered callbacks only to check each entry for null. A null entry
                // throws NullPointerException, and no callback method is called from this loop.
                List list = FloraRoomDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int i = 0;
                    int size = list.size();
                    while (i < size) {
                        Object callback = FloraRoomDatabase_Impl.this.mCallbacks.get(i);
                        Objects.requireNonNull(callback);
                        i++;
                    }
                }
            }

            // Runs right after createAllTables has built a new file. Like dropAllTables, it only
            // checks that each registered callback entry is non-null.
            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                List list = FloraRoomDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int i = 0;
                    int size = list.size();
                    while (i < size) {
                        Object callback = FloraRoomDatabase_Impl.this.mCallbacks.get(i);
                        Objects.requireNonNull(callback);
                        i++;
                    }
                }
            }

            // Runs on every open, after create, migration or validation, before the database is
            // handed to callers.
            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Stored first, so that base-class methods reading mDatabase work with this
                // connection from here on.
                FloraRoomDatabase_Impl.this.mDatabase = db;
                // SQLite leaves foreign-key enforcement off on each new connection. Without this
                // line, the NO ACTION references declared in createAllTables would not be enforced
                // at all.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the fourteen tables named in
                // createInvalidationTracker.
                FloraRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
                // Unlike onCreate, this loop forwards onOpen to every registered callback in list
                // order.
                List list = FloraRoomDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int i = 0;
                    // The size is read once, so a callback added to the list while this loop runs
                    // is not called for this open.
                    int size = list.size();
                    while (i < size) {
                        FloraRoomDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                        i++;
                    }
                }
            }

            // Called after migrations and when an opened file has no stored identity. Tables are
            // checked in a fixed order and the first mismatch is returned, so a file with several
            // broken tables reports only the earliest. The expected shape here must stay in step
            // with createAllTables.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column takes the name, SQL type, not-null flag, primary-key position and
                // default value, plus a final source flag that is the same for every column. The
                // map's capacity equals the column count.
                HashMap<String, TableInfo.Column> _columnsBezeichnung = new HashMap<>(12);
                // id is the only column at primary-key position 1. All others use 0, and no column
                // is marked not-null, matching the nullable columns created in createAllTables.
                _columnsBezeichnung.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsBezeichnung.put("gattung", new TableInfo.Column("gattung", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("art", new TableInfo.Column("art", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("subsp", new TableInfo.Column("subsp", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("var", new TableInfo.Column("var", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("kreuzung", new TableInfo.Column("kreuzung", "INTEGER", false, 0, null, 1));
                _columnsBezeichnung.put("weiteres", new TableInfo.Column("weiteres", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("familie_id", new TableInfo.Column("familie_id", "INTEGER", false, 0, null, 1));
                _columnsBezeichnung.put("de", new TableInfo.Column("de", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("syn", new TableInfo.Column("syn", "TEXT", false, 0, null, 1));
                _columnsBezeichnung.put("ipni", new TableInfo.Column("ipni", "TEXT", false, 0, null, 1));
                // The set is compared as a whole, so insertion order does not matter. The capacity
                // equals the number of keys expected.
                HashSet<TableInfo.ForeignKey> _foreignKeysBezeichnung = new HashSet<>(2);
                _foreignKeysBezeichnung.add(new TableInfo.ForeignKey("kreuzung", "NO ACTION", "NO ACTION", Arrays.asList("kreuzung"), Arrays.asList("id")));
                // Both keys of bezeichnung use NO ACTION for update and delete, matching the SQL.
                // Changing an action there without mirroring it here fails validation.
                _foreignKeysBezeichnung.add(new TableInfo.ForeignKey("familie", "NO ACTION", "NO ACTION", Arrays.asList("familie_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesBezeichnung = new HashSet<>(2);
                // An index entry holds the name, a uniqueness flag (false for every index here)
                // and a sort order per column. ASC matches an index created without an explicit
                // order.
                _indicesBezeichnung.add(new TableInfo.Index("index_bezeichnung_kreuzung", false, Arrays.asList("kreuzung"), Arrays.asList("ASC")));
                _indicesBezeichnung.add(new TableInfo.Index("index_bezeichnung_familie_id", false, Arrays.asList("familie_id"), Arrays.asList("ASC")));
                // TableInfo bundles the expected name, columns, keys and indices for one table.
                // Its equals compares all of them against the description read from the file.
                TableInfo _infoBezeichnung = new TableInfo("bezeichnung", _columnsBezeichnung, _foreignKeysBezeichnung, _indicesBezeichnung);
                TableInfo _existingBezeichnung = TableInfo.read(db, "bezeichnung");
                if (!_infoBezeichnung.equals(_existingBezeichnung)) {
                    // The message names the table and its model class and prints both
                    // descriptions, so schema drift can be diagnosed from the log.
                    return new RoomOpenHelper.ValidationResult(false, "bezeichnung(ch.qualadex.florabox.model.Bezeichnung).\n Expected:\n" + _infoBezeichnung + "\n Found:\n" + _existingBezeichnung);
                }
                // Same pattern for species_beschreibung: twelve columns, three foreign keys to
                // bezeichnung, areal and habitus, and one index per key.
                HashMap<String, TableInfo.Column> _columnsSpecies_beschreibung = new HashMap<>(12);
                _columnsSpecies_beschreibung.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsSpecies_beschreibung.put("bezeichnung_id", new TableInfo.Column("bezeichnung_id", "INTEGER", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("heimat_id", new TableInfo.Column("heimat_id", "INTEGER", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("habitus_id", new TableInfo.Column("habitus_id", "INTEGER", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("wuchshoehe_von", new TableInfo.Column("wuchshoehe_von", "INTEGER", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("wuchshoehe_bis", new TableInfo.Column("wuchshoehe_bis", "INTEGER", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("hinweis_de", new TableInfo.Column("hinweis_de", "TEXT", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("hinweis_en", new TableInfo.Column("hinweis_en", "TEXT", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("blattlaenge_von", new TableInfo.Column("blattlaenge_von", "INTEGER", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("blattlaenge_bis", new TableInfo.Column("blattlaenge_bis", "INTEGER", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("hinweis2_de", new TableInfo.Column("hinweis2_de", "TEXT", false, 0, null, 1));
                _columnsSpecies_beschreibung.put("hinweis2_en", new TableInfo.Column("hinweis2_en", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSpecies_beschreibung = new HashSet<>(3);
                // Keys are matched by referenced table, actions and column lists. A heimat_id key
                // pointing anywhere but areal therefore counts as a mismatch.
                _foreignKeysSpecies_beschreibung.add(new TableInfo.ForeignKey("bezeichnung", "NO ACTION", "NO ACTION", Arrays.asList("bezeichnung_id"), Arrays.asList("id")));
                _foreignKeysSpecies_beschreibung.add(new TableInfo.ForeignKey("areal", "NO ACTION", "NO ACTION", Arrays.asList("heimat_id"), Arrays.asList("id")));
                _foreignKeysSpecies_beschreibung.add(new TableInfo.ForeignKey("habitus", "NO ACTION", "NO ACTION", Arrays.asList("habitus_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesSpecies_beschreibung = new HashSet<>(3);
                _indicesSpecies_beschreibung.add(new TableInfo.Index("index_species_beschreibung_bezeichnung_id", false, Arrays.asList("bezeichnung_id"), Arrays.asList("ASC")));
                _indicesSpecies_beschreibung.add(new TableInfo.Index("index_species_beschreibung_heimat_id", false, Arrays.asList("heimat_id"), Arrays.asList("ASC")));
                _indicesSpecies_beschreibung.add(new TableInfo.Index("index_species_beschreibung_habitus_id", false, Arrays.asList("habitus_id"), Arrays.asList("ASC")));
                TableInfo _infoSpecies_beschreibung = new TableInfo("species_beschreibung", _columnsSpecies_beschreibung, _foreignKeysSpecies_beschreibung, _indicesSpecies_beschreibung);
                TableInfo _existingSpecies_beschreibung = TableInfo.read(db, "species_beschreibung");
                if (!_infoSpecies_beschreibung.equals(_existingSpecies_beschreibung)) {
                    return new RoomOpenHelper.ValidationResult(false, "species_beschreibung(ch.qualadex.florabox.model.Beschreibung).\n Expected:\n" + _infoSpecies_beschreibung + "\n Found:\n" + _existingSpecies_beschreibung);
                }
                // bild has twelve columns, eight of them foreign keys, each with a matching index.
                // A key added in createAllTables without an entry here fails validation.
                HashMap<String, TableInfo.Column> _columnsBild = new HashMap<>(12);
                _columnsBild.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsBild.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, 1));
                _columnsBild.put("bezeichnung_id", new TableInfo.Column("bezeichnung_id", "INTEGER", false, 0, null, 1));
                _columnsBild.put("sorte_id", new TableInfo.Column("sorte_id", "INTEGER", false, 0, null, 1));
                _columnsBild.put("sortengruppe_id", new TableInfo.Column("sortengruppe_id", "INTEGER", false, 0, null, 1));
                _columnsBild.put("jahreszeit_id", new TableInfo.Column("jahreszeit_id", "INTEGER", false, 0, null, 1));
                _columnsBild.put("location_id", new TableInfo.Column("location_id", "INTEGER", false, 0, null, 1));
                _columnsBild.put("location_detail_de", new TableInfo.Column("location_detail_de", "TEXT", false, 0, null, 1));
                _columnsBild.put("location_detail_en", new TableInfo.Column("location_detail_en", "TEXT", false, 0, null, 1));
                _columnsBild.put("erkennungswert_id", new TableInfo.Column("erkennungswert_id", "INTEGER", false, 0, null, 1));
                _columnsBild.put("pflanzenteil_id", new TableInfo.Column("pflanzenteil_id", "INTEGER", false, 0, null, 1));
                _columnsBild.put("bildbeschreibung_id", new TableInfo.Column("bildbeschreibung_id", "INTEGER", false, 0, null, 1));
                // Eight keys, one per lookup reference, in the same order as the SQL.
                HashSet<TableInfo.ForeignKey> _foreignKeysBild = new HashSet<>(8);
                _foreignKeysBild.add(new TableInfo.ForeignKey("bezeichnung", "NO ACTION", "NO ACTION", Arrays.asList("bezeichnung_id"), Arrays.asList("id")));
                _foreignKeysBild.add(new TableInfo.ForeignKey("sorte", "NO ACTION", "NO ACTION", Arrays.asList("sorte_id"), Arrays.asList("id")));
                _foreignKeysBild.add(new TableInfo.ForeignKey("sortengruppe", "NO ACTION", "NO ACTION", Arrays.asList("sortengruppe_id"), Arrays.asList("id")));
                _foreignKeysBild.add(new TableInfo.ForeignKey("jahreszeit", "NO ACTION", "NO ACTION", Arrays.asList("jahreszeit_id"), Arrays.asList("id")));
                _foreignKeysBild.add(new TableInfo.ForeignKey("location", "NO ACTION", "NO ACTION", Arrays.asList("location_id"), Arrays.asList("id")));
                _foreignKeysBild.add(new TableInfo.ForeignKey("erkennungswert", "NO ACTION", "NO ACTION", Arrays.asList("erkennungswert_id"), Arrays.asList("id")));
                _foreignKeysBild.add(new TableInfo.ForeignKey("pflanzenteil", "NO ACTION", "NO ACTION", Arrays.asList("pflanzenteil_id"), Arrays.asList("id")));
                _foreignKeysBild.add(new TableInfo.ForeignKey("bildbeschreibung", "NO ACTION", "NO ACTION", Arrays.asList("bildbeschreibung_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesBild = new HashSet<>(8);
                _indicesBild.add(new TableInfo.Index("index_bild_bezeichnung_id", false, Arrays.asList("bezeichnung_id"), Arrays.asList("ASC")));
                _indicesBild.add(new TableInfo.Index("index_bild_sorte_id", false, Arrays.asList("sorte_id"), Arrays.asList("ASC")));
                _indicesBild.add(new TableInfo.Index("index_bild_sortengruppe_id", false, Arrays.asList("sortengruppe_id"), Arrays.asList("ASC")));
                _indicesBild.add(new TableInfo.Index("index_bild_jahreszeit_id", false, Arrays.asList("jahreszeit_id"), Arrays.asList("ASC")));
                _indicesBild.add(new TableInfo.Index("index_bild_location_id", false, Arrays.asList("location_id"), Arrays.asList("ASC")));
                _indicesBild.add(new TableInfo.Index("index_bild_erkennungswert_id", false, Arrays.asList("erkennungswert_id"), Arrays.asList("ASC")));
                _indicesBild.add(new TableInfo.Index("index_bild_pflanzenteil_id", false, Arrays.asList("pflanzenteil_id"), Arrays.asList("ASC")));
                _indicesBild.add(new TableInfo.Index("index_bild_bildbeschreibung_id", false, Arrays.asList("bildbeschreibung_id"), Arrays.asList("ASC")));
                TableInfo _infoBild = new TableInfo("bild", _columnsBild, _foreignKeysBild, _indicesBild);
                TableInfo _existingBild = TableInfo.read(db, "bild");
                if (!_infoBild.equals(_existingBild)) {
                    return new RoomOpenHelper.ValidationResult(false, "bild(ch.qualadex.florabox.model.Bild).\n Expected:\n" + _infoBild + "\n Found:\n" + _existingBild);
                }
                // sorte is described by four columns, two keys and two indices.
                HashMap<String, TableInfo.Column> _columnsSorte = new HashMap<>(4);
                _columnsSorte.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsSorte.put("sortenname", new TableInfo.Column("sortenname", "TEXT", false, 0, null, 1));
                _columnsSorte.put("bezeichnung_id", new TableInfo.Column("bezeichnung_id", "INTEGER", false, 0, null, 1));
                _columnsSorte.put("sortengruppe_id", new TableInfo.Column("sortengruppe_id", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSorte = new HashSet<>(2);
                _foreignKeysSorte.add(new TableInfo.ForeignKey("bezeichnung", "NO ACTION", "NO ACTION", Arrays.asList("bezeichnung_id"), Arrays.asList("id")));
                _foreignKeysSorte.add(new TableInfo.ForeignKey("sortengruppe", "NO ACTION", "NO ACTION", Arrays.asList("sortengruppe_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesSorte = new HashSet<>(2);
                _indicesSorte.add(new TableInfo.Index("index_sorte_bezeichnung_id", false, Arrays.asList("bezeichnung_id"), Arrays.asList("ASC")));
                _indicesSorte.add(new TableInfo.Index("index_sorte_sortengruppe_id", false, Arrays.asList("sortengruppe_id"), Arrays.asList("ASC")));
                TableInfo _infoSorte = new TableInfo("sorte", _columnsSorte, _foreignKeysSorte, _indicesSorte);
                TableInfo _existingSorte = TableInfo.read(db, "sorte");
                if (!_infoSorte.equals(_existingSorte)) {
                    return new RoomOpenHelper.ValidationResult(false, "sorte(ch.qualadex.florabox.model.Sorte).\n Expected:\n" + _infoSorte + "\n Found:\n" + _existingSorte);
                }
                // sortengruppe is described by six columns and one key with its index.
                HashMap<String, TableInfo.Column> _columnsSortengruppe = new HashMap<>(6);
                _columnsSortengruppe.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsSortengruppe.put("bezeichnung_id", new TableInfo.Column("bezeichnung_id", "INTEGER", false, 0, null, 1));
                _columnsSortengruppe.put("name_de", new TableInfo.Column("name_de", "TEXT", false, 0, null, 1));
                _columnsSortengruppe.put("name_en", new TableInfo.Column("name_en", "TEXT", false, 0, null, 1));
                _columnsSortengruppe.put("bemerkung_de", new TableInfo.Column("bemerkung_de", "TEXT", false, 0, null, 1));
                _columnsSortengruppe.put("bemerkung_en", new TableInfo.Column("bemerkung_en", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSortengruppe = new HashSet<>(1);
                _foreignKeysSortengruppe.add(new TableInfo.ForeignKey("bezeichnung", "NO ACTION", "NO ACTION", Arrays.asList("bezeichnung_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesSortengruppe = new HashSet<>(1);
                _indicesSortengruppe.add(new TableInfo.Index("index_sortengruppe_bezeichnung_id", false, Arrays.asList("bezeichnung_id"), Arrays.asList("ASC")));
                TableInfo _infoSortengruppe = new TableInfo("sortengruppe", _columnsSortengruppe, _foreignKeysSortengruppe, _indicesSortengruppe);
                TableInfo _existingSortengruppe = TableInfo.read(db, "sortengruppe");
                if (!_infoSortengruppe.equals(_existingSortengruppe)) {
                    return new RoomOpenHelper.ValidationResult(false, "sortengruppe(ch.qualadex.florabox.model.Sortengruppe).\n Expected:\n" + _infoSortengruppe + "\n Found:\n" + _existingSortengruppe);
                }
                // From areal on, no table has foreign keys or indices, so both sets stay empty and
                // only the columns decide the result.
                HashMap<String, TableInfo.Column> _columnsAreal = new HashMap<>(3);
                _columnsAreal.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsAreal.put("de", new TableInfo.Column("de", "TEXT", false, 0, null, 1));
                _columnsAreal.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysAreal = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesAreal = new HashSet<>(0);
                TableInfo _infoAreal = new TableInfo("areal", _columnsAreal, _foreignKeysAreal, _indicesAreal);
                TableInfo _existingAreal = TableInfo.read(db, "areal");
                if (!_infoAreal.equals(_existingAreal)) {
                    return new RoomOpenHelper.ValidationResult(false, "areal(ch.qualadex.florabox.model.Areal).\n Expected:\n" + _infoAreal + "\n Found:\n" + _existingAreal);
                }
                // bildbeschreibung shares the id, de, en shape of areal, habitus and location, but
                // each is validated as its own table.
                HashMap<String, TableInfo.Column> _columnsBildbeschreibung = new HashMap<>(3);
                _columnsBildbeschreibung.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsBildbeschreibung.put("de", new TableInfo.Column("de", "TEXT", false, 0, null, 1));
                _columnsBildbeschreibung.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysBildbeschreibung = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesBildbeschreibung = new HashSet<>(0);
                TableInfo _infoBildbeschreibung = new TableInfo("bildbeschreibung", _columnsBildbeschreibung, _foreignKeysBildbeschreibung, _indicesBildbeschreibung);
                TableInfo _existingBildbeschreibung = TableInfo.read(db, "bildbeschreibung");
                if (!_infoBildbeschreibung.equals(_existingBildbeschreibung)) {
                    return new RoomOpenHelper.ValidationResult(false, "bildbeschreibung(ch.qualadex.florabox.model.Bildbeschreibung).\n Expected:\n" + _infoBildbeschreibung + "\n Found:\n" + _existingBildbeschreibung);
                }
                // Two columns: id and the text column bezeichnung.
                HashMap<String, TableInfo.Column> _columnsErkennungswert = new HashMap<>(2);
                _columnsErkennungswert.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsErkennungswert.put("bezeichnung", new TableInfo.Column("bezeichnung", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysErkennungswert = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesErkennungswert = new HashSet<>(0);
                TableInfo _infoErkennungswert = new TableInfo("erkennungswert", _columnsErkennungswert, _foreignKeysErkennungswert, _indicesErkennungswert);
                TableInfo _existingErkennungswert = TableInfo.read(db, "erkennungswert");
                if (!_infoErkennungswert.equals(_existingErkennungswert)) {
                    return new RoomOpenHelper.ValidationResult(false, "erkennungswert(ch.qualadex.florabox.model.Erkennungswert).\n Expected:\n" + _infoErkennungswert + "\n Found:\n" + _existingErkennungswert);
                }
                // familie is described by five columns.
                HashMap<String, TableInfo.Column> _columnsFamilie = new HashMap<>(5);
                _columnsFamilie.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsFamilie.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsFamilie.put("de", new TableInfo.Column("de", "TEXT", false, 0, null, 1));
                _columnsFamilie.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, 1));
                _columnsFamilie.put("syn", new TableInfo.Column("syn", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFamilie = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFamilie = new HashSet<>(0);
                TableInfo _infoFamilie = new TableInfo("familie", _columnsFamilie, _foreignKeysFamilie, _indicesFamilie);
                TableInfo _existingFamilie = TableInfo.read(db, "familie");
                if (!_infoFamilie.equals(_existingFamilie)) {
                    return new RoomOpenHelper.ValidationResult(false, "familie(ch.qualadex.florabox.model.Familie).\n Expected:\n" + _infoFamilie + "\n Found:\n" + _existingFamilie);
                }
                HashMap<String, TableInfo.Column> _columnsHabitus = new HashMap<>(3);
                _columnsHabitus.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsHabitus.put("de", new TableInfo.Column("de", "TEXT", false, 0, null, 1));
                _columnsHabitus.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysHabitus = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesHabitus = new HashSet<>(0);
                TableInfo _infoHabitus = new TableInfo("habitus", _columnsHabitus, _foreignKeysHabitus, _indicesHabitus);
                TableInfo _existingHabitus = TableInfo.read(db, "habitus");
                if (!_infoHabitus.equals(_existingHabitus)) {
                    return new RoomOpenHelper.ValidationResult(false, "habitus(ch.qualadex.florabox.model.Habitus).\n Expected:\n" + _infoHabitus + "\n Found:\n" + _existingHabitus);
                }
                // jahreszeit is described by five columns: id plus a de and en pair each for zeit
                // and beschreibung.
                HashMap<String, TableInfo.Column> _columnsJahreszeit = new HashMap<>(5);
                _columnsJahreszeit.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsJahreszeit.put("zeit_de", new TableInfo.Column("zeit_de", "TEXT", false, 0, null, 1));
                _columnsJahreszeit.put("zeit_en", new TableInfo.Column("zeit_en", "TEXT", false, 0, null, 1));
                _columnsJahreszeit.put("beschreibung_de", new TableInfo.Column("beschreibung_de", "TEXT", false, 0, null, 1));
                _columnsJahreszeit.put("beschreibung_en", new TableInfo.Column("beschreibung_en", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysJahreszeit = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesJahreszeit = new HashSet<>(0);
                TableInfo _infoJahreszeit = new TableInfo("jahreszeit", _columnsJahreszeit, _foreignKeysJahreszeit, _indicesJahreszeit);
                TableInfo _existingJahreszeit = TableInfo.read(db, "jahreszeit");
                if (!_infoJahreszeit.equals(_existingJahreszeit)) {
                    return new RoomOpenHelper.ValidationResult(false, "jahreszeit(ch.qualadex.florabox.model.Jahreszeit).\n Expected:\n" + _infoJahreszeit + "\n Found:\n" + _existingJahreszeit);
                }
                // kreuzung is described by two columns.
                HashMap<String, TableInfo.Column> _columnsKreuzung = new HashMap<>(2);
                _columnsKreuzung.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsKreuzung.put("definition", new TableInfo.Column("definition", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysKreuzung = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesKreuzung = new HashSet<>(0);
                TableInfo _infoKreuzung = new TableInfo("kreuzung", _columnsKreuzung, _foreignKeysKreuzung, _indicesKreuzung);
                TableInfo _existingKreuzung = TableInfo.read(db, "kreuzung");
                if (!_infoKreuzung.equals(_existingKreuzung)) {
                    return new RoomOpenHelper.ValidationResult(false, "kreuzung(ch.qualadex.florabox.model.Kreuzung).\n Expected:\n" + _infoKreuzung + "\n Found:\n" + _existingKreuzung);
                }
                HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<>(3);
                _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsLocation.put("de", new TableInfo.Column("de", "TEXT", false, 0, null, 1));
                _columnsLocation.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLocation = new HashSet<>(0);
                TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                TableInfo _existingLocation = TableInfo.read(db, "location");
                if (!_infoLocation.equals(_existingLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "location(ch.qualadex.florabox.model.Location).\n Expected:\n" + _infoLocation + "\n Found:\n" + _existingLocation);
                }
                // pflanzenteil is the last table checked.
                HashMap<String, TableInfo.Column> _columnsPflanzenteil = new HashMap<>(2);
                _columnsPflanzenteil.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsPflanzenteil.put("teil", new TableInfo.Column("teil", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPflanzenteil = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPflanzenteil = new HashSet<>(0);
                TableInfo _infoPflanzenteil = new TableInfo("pflanzenteil", _columnsPflanzenteil, _foreignKeysPflanzenteil, _indicesPflanzenteil);
                TableInfo _existingPflanzenteil = TableInfo.read(db, "pflanzenteil");
                if (!_infoPflanzenteil.equals(_existingPflanzenteil)) {
                    return new RoomOpenHelper.ValidationResult(false, "pflanzenteil(ch.qualadex.florabox.model.Pflanzenteil).\n Expected:\n" + _infoPflanzenteil + "\n Found:\n" + _existingPflanzenteil);
                }
                // Reached only when all fourteen tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Runs after migrations finish and removes any FTS sync triggers present in the file.
            // No FTS table is declared in this schema.
            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing has to happen before migrations run.
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
            }
        }, "86bb5fab93eb7d629ea77d431ae4c12b", "c31a7b3462b1d2df86a79d8ef3023e33");
        // Context and name come from the builder's configuration. The name selects the database
        // file.
        Context context = config.context;
        String name = config.name;
        // The callback is the RoomOpenHelper built above, so every create, upgrade and open passes
        // through the delegate.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
        // The factory from the configuration decides which SQLite implementation opens the file.
        // This method only supplies the name and callback.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    /**
     * Empties all fourteen tables in one transaction and then compacts the file. The schema and
     * room_master_table remain.
     */
    @Override
    public final void clearAllTables() {
        // Unless the configuration allows main-thread queries, throws on the main thread, since
        // the deletes, checkpoint and VACUUM block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // From Lollipop on, foreign-key checks are deferred to commit. Older releases fall back to
        // switching enforcement off for the connection.
        final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                // SQLite ignores a change to foreign_keys inside a transaction, so enforcement is
                // turned off before beginTransaction.
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            // The transaction goes through the base class so that change tracking is kept in step
            // with the writes.
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // defer_foreign_keys resets at the end of every transaction, so it is set after
                // beginTransaction. References are then checked only at commit, when every table
                // is already empty.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // The order of the deletes does not matter with checks deferred or off. bezeichnung is
            // emptied while bild, sorte and others still point at it, and no violation remains by
            // commit.
            _db.execSQL("DELETE FROM `bezeichnung`");
            _db.execSQL("DELETE FROM `species_beschreibung`");
            _db.execSQL("DELETE FROM `bild`");
            _db.execSQL("DELETE FROM `sorte`");
            _db.execSQL("DELETE FROM `sortengruppe`");
            _db.execSQL("DELETE FROM `areal`");
            _db.execSQL("DELETE FROM `bildbeschreibung`");
            _db.execSQL("DELETE FROM `erkennungswert`");
            _db.execSQL("DELETE FROM `familie`");
            _db.execSQL("DELETE FROM `habitus`");
            _db.execSQL("DELETE FROM `jahreszeit`");
            _db.execSQL("DELETE FROM `kreuzung`");
            _db.execSQL("DELETE FROM `location`");
            _db.execSQL("DELETE FROM `pflanzenteil`");
            // Without this call, endTransaction rolls back and every table keeps its rows.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction is always ended.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Restores enforcement on older releases whether or not the deletes succeeded.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full checkpoint copies write-ahead-log content into the main file before the
            // rebuild. The returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while an outer transaction is
            // still open, for example when the caller invoked clearAllTables inside one.
            if (!_db.inTransaction()) {
                // Rebuilds the file so that the space freed by the deletes is released.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No automatic migrations are declared. Upgrades from an older version therefore depend on
     * migrations given to the builder or on destructive fallback.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Always an empty list; the spec map argument is not read.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty set each call, matching the absence of automatic migrations.
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Room checks this map against the converters supplied to the builder.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // FloraDao is registered with an empty list, so the DAO needs no type converters.
        // Every column is a plain INTEGER or TEXT.
        _typeConvertersMap.put(FloraDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Hands out one cached DAO per database instance, typed as FloraDao but built as PlantDao.
     */
    @Override // ch.qualadex.florabox.room.FloraRoomDatabase
    public final FloraDao floraDao() {
        // Fast path without locking once the DAO exists. It relies on the volatile field for a
        // safe read.
        if (this._plantDao != null) {
            return this._plantDao;
        }
        // Double-checked locking: a thread that waited on the lock finds the instance another
        // thread built and does not create a second one.
        synchronized (this) {
            if (this._plantDao == null) {
                // The DAO receives this database, so its queries run through the same open helper
                // and invalidation tracker.
                this._plantDao = new PlantDao(this);
            }
            return this._plantDao;
        }
    }
}
