/*
 * Reads plant records from a Room-managed SQLite database and turns each row into a plain Java
 * value or record. Every nullable column is checked with isNull, so SQL NULL arrives as Java null
 * rather than as 0. Each method follows the same path: acquire a pooled RoomSQLiteQuery, bind the
 * arguments by 1-based index, open a cursor with DBUtil.query, map the rows, then close the cursor
 * and release the statement. Methods without a Continuation run the query on the calling thread
 * after assertNotSuspendingTransaction. Methods taking a Continuation put the query into a
 * Callable handed to CoroutinesRoom.execute, and observePlants wraps its Callable in a LiveData
 * that reruns it when the bezeichnung table changes. The only state shared between calls is the
 * database field.
 */
package app.card;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.lifecycle.LiveData;

import app.plantdata.Area;
import app.plantdata.Description;
import app.plantdata.Designation;
import app.plantdata.Family;
import app.plantdata.Habitus;
import app.plantdata.Picture;
import app.plantdata.SortGroup;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.StringUtil;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access object for the plant database.
 */
public final class PlantDao implements FloraDao {

    /**
     * The one database every query in this class runs against. The anonymous Callables below read
     * it when they execute, not when they are created, so it has to stay usable until every
     * pending query and every observed LiveData is done with it.
     */
    public final RoomDatabase database;

    /**
     * Storing the database is all the constructor does. No query, table check or statement is
     * prepared here, so a wrong database only shows up when a method runs.
     */
    public PlantDao(RoomDatabase roomDatabase) {

        this.database = roomDatabase;
    }

    /**
     * Get the English picture description with the given id.
     *
     * @param id The id of the picture description
     * @return The description, or null if it does not exist
     */
    @Override
    public final String getPictureDescriptionEn(int id) {

        // The single ? is filled at index 1 below, and acquire is given 1 as the argument count;
        // that count must equal the number of placeholders in the text.
        String sql = "SELECT en from bildbeschreibung WHERE id = ?";
        // acquire takes a statement object from Room's shared pool, so after release the same
        // instance may serve another query and must not be touched again by this method.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        // Room throws IllegalStateException here if this blocking call is made from inside a
        // suspending transaction, so the check comes before any cursor is opened.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means this query cannot
        // be cancelled. The value is read straight from the open cursor before the finally block
        // closes it.
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // "No row for this id" and "row whose column is NULL" both return null, so a caller
            // cannot tell them apart, and with several matching rows only the first is read. For
            // id 7 with no row 7, moveToFirst is false and null is returned without isNull being
            // called.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            // close and release() sit in finally, so they run even when reading the row throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get the English location name with the given id.
     *
     * @param id The id of the location
     * @return The name, or null if it does not exist
     */
    @Override
    public final String getLocationEn(int id) {

        // Same steps as getPictureDescriptionEn, only against the en column of the location table;
        // an id missing there returns null rather than throwing.
        String sql = "SELECT en from location WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get the German location name with the given id.
     *
     * @param id The id of the location
     * @return The name, or null if it does not exist
     */
    @Override
    public final String getLocationDe(int id) {

        // Reads the de column of the same location row that getLocationEn reads, so the two
        // methods give the two language versions for one id.
        String sql = "SELECT de from location WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get the name of the sort with the given id.
     *
     * @param id The id of the sort
     * @return The sort name, or null if it does not exist
     */
    @Override
    public final String getSortName(int id) {
        // sortenname is read as text. A missing sorte row and a NULL name both yield null, as in
        // the other single-value lookups.
        String sql = "SELECT sortenname from sorte WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get the German name of the season with the given id.
     *
     * @param id The id of the season
     * @return The season name, or null if it does not exist
     */
    @Override
    public final String getSeasonDe(int id) {

        // The season table keeps its language versions in zeit_de and zeit_en rather than de and
        // en, so getSeasonEn differs from this method only in the column name.
        String sql = "SELECT zeit_de from jahreszeit WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get the English name of the season with the given id.
     *
     * @param id The id of the season
     * @return The season name, or null if it does not exist
     */
    @Override
    public final String getSeasonEn(int id) {

        // Counterpart of getSeasonDe on the zeit_en column; both return null for an id with no
        // jahreszeit row.
        String sql = "SELECT zeit_en from jahreszeit WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get the German picture description with the given id.
     *
     * @param id The id of the picture description
     * @return The description, or null if it does not exist
     */
    @Override
    public final String getPictureDescriptionDe(int id) {
        // Reads the de column of the same bildbeschreibung row that getPictureDescriptionEn reads.
        String sql = "SELECT de from bildbeschreibung WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get all pictures of one designation.
     *
     * @param designationId The id of the designation
     * @return The list of picture records
     */
    @Override
    public final List<Picture> getPictures(int designationId) {
        // SELECT * means the mapping below finds columns by name, so the column order in the bild
        // table does not matter, but a renamed or dropped column makes getColumnIndexOrThrow fail
        // before any row is read. With no ORDER BY, the list follows whatever order SQLite returns
        // the rows in.
        String sql = "SELECT * from bild WHERE bezeichnung_id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, designationId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Each index is looked up once, before the loop, and reused for every row. A missing
            // column throws IllegalArgumentException, and the finally block still closes the
            // cursor and releases the statement.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // file holds the picture's file name as text, the same column getPictureFiles reads on
            // its own.
            int file = CursorUtil.getColumnIndexOrThrow(cursor, "file");
            int bezeichnung_id = CursorUtil.getColumnIndexOrThrow(cursor, "bezeichnung_id");
            // sorte_id, sortengruppe_id, jahreszeit_id and location_id are ids of rows that
            // getSortName, getSortGroup, getSeasonDe/getSeasonEn and getLocationDe/getLocationEn
            // look up by id, so a Picture carries keys, not names.
            int sorte_id = CursorUtil.getColumnIndexOrThrow(cursor, "sorte_id");
            int sortengruppe_id = CursorUtil.getColumnIndexOrThrow(cursor, "sortengruppe_id");
            int jahreszeit_id = CursorUtil.getColumnIndexOrThrow(cursor, "jahreszeit_id");
            int location_id = CursorUtil.getColumnIndexOrThrow(cursor, "location_id");
            // location_detail_de and location_detail_en hold the German and English location details.
            // The last three are the ids of the recognition value, plant part and picture description.
            int location_detail_de = CursorUtil.getColumnIndexOrThrow(cursor, "location_detail_de");
            int location_detail_en = CursorUtil.getColumnIndexOrThrow(cursor, "location_detail_en");
            int erkennungswert_id = CursorUtil.getColumnIndexOrThrow(cursor, "erkennungswert_id");
            int pflanzenteil_id = CursorUtil.getColumnIndexOrThrow(cursor, "pflanzenteil_id");
            int bildbeschreibung_id = CursorUtil.getColumnIndexOrThrow(cursor, "bildbeschreibung_id");
            // getCount only sets the starting capacity. A designation without pictures gives an
            // empty list, never null.
            List<Picture> pictures = new ArrayList<>(cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits each row exactly
            // once, including the first.
            while (cursor.moveToNext()) {
                Integer pictureId;
                // isNull is checked before getInt because getInt returns a primitive int and
                // cannot give null; the check is what keeps a missing id apart from 0. The same
                // check guards every column below.
                if (cursor.isNull(id)) {
                    pictureId = null;
                } else {
                    pictureId = cursor.getInt(id);
                }

                String fileName;
                if (cursor.isNull(file)) {
                    fileName = null;
                } else {
                    fileName = cursor.getString(file);
                }

                Integer pictureDesignationId;
                if (cursor.isNull(bezeichnung_id)) {
                    pictureDesignationId = null;
                } else {
                    pictureDesignationId = cursor.getInt(bezeichnung_id);
                }

                Integer sortId;
                if (cursor.isNull(sorte_id)) {
                    sortId = null;
                } else {
                    sortId = cursor.getInt(sorte_id);
                }

                Integer sortGroupId;
                if (cursor.isNull(sortengruppe_id)) {
                    sortGroupId = null;
                } else {
                    sortGroupId = cursor.getInt(sortengruppe_id);
                }

                Integer pictureTime;
                if (cursor.isNull(jahreszeit_id)) {
                    pictureTime = null;
                } else {
                    pictureTime = cursor.getInt(jahreszeit_id);
                }

                Integer pictureLocationId;
                if (cursor.isNull(location_id)) {
                    pictureLocationId = null;
                } else {
                    pictureLocationId = cursor.getInt(location_id);
                }

                String locationDetailDe;
                if (cursor.isNull(location_detail_de)) {
                    locationDetailDe = null;
                } else {
                    locationDetailDe = cursor.getString(location_detail_de);
                }

                String locationDetailEn;
                if (cursor.isNull(location_detail_en)) {
                    locationDetailEn = null;
                } else {
                    locationDetailEn = cursor.getString(location_detail_en);
                }

                Integer recognitionValue;
                if (cursor.isNull(erkennungswert_id)) {
                    recognitionValue = null;
                } else {
                    recognitionValue = cursor.getInt(erkennungswert_id);
                }

                Integer plantPart;
                if (cursor.isNull(pflanzenteil_id)) {
                    plantPart = null;
                } else {
                    plantPart = cursor.getInt(pflanzenteil_id);
                }

                Integer pictureDescription;
                if (cursor.isNull(bildbeschreibung_id)) {
                    pictureDescription = null;
                } else {
                    pictureDescription = cursor.getInt(bildbeschreibung_id);
                }
                // The twelve constructor arguments are passed by position and share the types
                // Integer or String, so their order must match the Picture constructor exactly;
                // swapping two of them still compiles and silently mixes up values.
                // pictureDescription is the bildbeschreibung id that getPictureDescriptionDe and
                // getPictureDescriptionEn turn into text.
                pictures.add(new Picture(pictureId, fileName, pictureDesignationId, sortId, sortGroupId, pictureTime,
                        pictureLocationId, locationDetailDe, locationDetailEn, recognitionValue, plantPart, pictureDescription));
            }
            return pictures;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get a single sort group as a data record type.
     *
     * @param sortGroupId The id of the sort group
     * @return The sort group record, or null if it does not exist
     */
    @Override
    public final SortGroup getSortGroup(int sortGroupId) {
        // Looks up the group by its own id. The result mirrors every column of sortengruppe,
        // including bezeichnung_id, which links the group back to a designation.
        String sql = "SELECT * from sortengruppe WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, sortGroupId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int bezeichnung_id = CursorUtil.getColumnIndexOrThrow(cursor, "bezeichnung_id");
            int name_de = CursorUtil.getColumnIndexOrThrow(cursor, "name_de");
            int name_en = CursorUtil.getColumnIndexOrThrow(cursor, "name_en");
            int bemerkung_de = CursorUtil.getColumnIndexOrThrow(cursor, "bemerkung_de");
            int bemerkung_en = CursorUtil.getColumnIndexOrThrow(cursor, "bemerkung_en");

            // Stays null when no row matches, which gives the documented null return. A row with
            // NULL columns still produces a SortGroup with those fields null.
            SortGroup sortGroup = null;
            // Only the first row is read. Since the id is matched exactly, a second row could only
            // exist if id were not unique in the table.
            if (cursor.moveToFirst()) {
                Integer recordId;
                if (cursor.isNull(id)) {
                    recordId = null;
                } else {
                    recordId = cursor.getInt(id);
                }

                Integer designationId;
                if (cursor.isNull(bezeichnung_id)) {
                    designationId = null;
                } else {
                    designationId = cursor.getInt(bezeichnung_id);
                }

                String groupDe;
                if (cursor.isNull(name_de)) {
                    groupDe = null;
                } else {
                    groupDe = cursor.getString(name_de);
                }

                String groupEn;
                if (cursor.isNull(name_en)) {
                    groupEn = null;
                } else {
                    groupEn = cursor.getString(name_en);
                }

                String remarkDe;
                if (cursor.isNull(bemerkung_de)) {
                    remarkDe = null;
                } else {
                    remarkDe = cursor.getString(bemerkung_de);
                }

                String remarkEn;
                if (cursor.isNull(bemerkung_en)) {
                    remarkEn = null;
                } else {
                    remarkEn = cursor.getString(bemerkung_en);
                }
                // Arguments follow the column order read above: id, bezeichnung_id, name_de,
                // name_en, bemerkung_de, bemerkung_en.
                sortGroup = new SortGroup(recordId, designationId, groupDe, groupEn,
                        remarkDe, remarkEn);
            }
            return sortGroup;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Suspending lookup of one areal row by id. The Area, or null when no row has that id, is
     * delivered through the continuation.
     */
    @Override
    public final Object loadArea(int areaId, Continuation<? super Area> continuation) {
        // The statement is acquired and bound now, on the caller's side, but only read inside
        // call, so it stays acquired until the callable runs and its finally block releases it.
        String sql = "SELECT * from areal WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, areaId);
        // A new signal is created for each call and passed with the callable to
        // CoroutinesRoom.execute; the false before it means the query is not wrapped in a
        // transaction.
        CancellationSignal cancellationSignal = new CancellationSignal();

        // The return type is Object because a suspending call may hand back either the finished
        // value or the coroutine suspension marker; the Area itself reaches the caller through the
        // continuation.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                // Assigned inside the try and returned after the finally, so the cursor is already
                // closed and the statement released when the Area leaves call.
                Object result;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    // Stays null when moveToFirst is false, meaning no areal row has the requested
                    // id.
                    Area _result = null;
                    if (cursor.moveToFirst()) {
                        Integer id_;
                        if (cursor.isNull(id)) {
                            id_ = null;
                        } else {
                            id_ = cursor.getInt(id);
                        }
                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }
                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }
                        // Arguments in column order id, de, en. loadHabitus maps the same
                        // three-column shape into Habitus.
                        _result = new Area(id_, de_, en_);
                    }
                    result = _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Get a single plant family as a data record type.
     *
     * @param familyId The id of the family
     * @return The family record, or null if it does not exist
     */
    @Override
    public final Object loadFamily(int familyId, Continuation<? super Family> continuation) {
        // Same deferred pattern as loadArea, against the familie table by id. The Family, or null
        // when the id is absent, goes to the continuation.
        String sql = "SELECT * from familie WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, familyId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                // Initialised to null and returned from inside the try. The finally block still
                // runs after the return value is computed, so the cursor is closed and the
                // statement released before the caller gets the result.
                Object _result = null;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    // syn is a fifth text column next to name, de and en. A Family is built even
                    // if all four are NULL.
                    int syn = CursorUtil.getColumnIndexOrThrow(cursor, "syn");
                    if (cursor.moveToFirst()) {
                        Integer id_;
                        if (cursor.isNull(id)) {
                            id_ = null;
                        } else {
                            id_ = cursor.getInt(id);
                        }
                        String name_;
                        if (cursor.isNull(name)) {
                            name_ = null;
                        } else {
                            name_ = cursor.getString(name);
                        }
                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }
                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }
                        String syn_;
                        if (cursor.isNull(syn)) {
                            syn_ = null;
                        } else {
                            syn_ = cursor.getString(syn);
                        }
                        // Arguments follow the column order id, name, de, en, syn.
                        _result = new Family(id_, name_, de_, en_, syn_);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Get a single habitus as a data record type.
     *
     * @param habitusId The id of the habitus
     * @return The habitus record, or null if it does not exist
     */
    @Override
    public final Object loadHabitus(int habitusId, Continuation<? super Habitus> continuation) {
        // Same deferred pattern as loadArea on the habitus table, which has the same id, de and en
        // columns and maps to Habitus instead of Area.
        String sql = "SELECT * from habitus WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, habitusId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                Object result;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    Habitus habitusResult = null;
                    if (cursor.moveToFirst()) {
                        Integer id_;
                        if (cursor.isNull(id)) {
                            id_ = null;
                        } else {
                            id_ = cursor.getInt(id);
                        }
                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }
                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }
                        // Same argument order, id, de, en, as the Area built in loadArea.
                        habitusResult = new Habitus(id_, de_, en_);
                    }
                    result = habitusResult;
                } finally {
                    cursor.close();
                    statement.release();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Suspending lookup of one bezeichnung row by id; the Designation, or null when no row has
     * that id, goes to the continuation. The twelve columns are mapped the same way in
     * observePlants, loadPlantsByIds, loadPlantsByIdsUnsorted and searchPlants, so a column added
     * to the table has to be added in all five places.
     */
    @Override
    public final Object loadPlantById(int designationId, Continuation<? super Designation> continuation) {
        final String sql = "SELECT * from bezeichnung WHERE id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, designationId);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<Designation>() {
            @Override
            public Designation call() throws Exception {
                // The cursor is opened only when CoroutinesRoom.execute runs this callable. The id
                // was already bound when the statement was acquired.
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // The local names are English while the string literals keep the table's
                    // column names. Only the literals have to match the schema.
                    int genus = CursorUtil.getColumnIndexOrThrow(cursor, "gattung");
                    int species = CursorUtil.getColumnIndexOrThrow(cursor, "art");
                    int subspecies = CursorUtil.getColumnIndexOrThrow(cursor, "subsp");
                    int variety = CursorUtil.getColumnIndexOrThrow(cursor, "var");
                    // kreuzung is the one integer column among the name parts; it is read with
                    // getInt below, while the others are read as text.
                    int crossing = CursorUtil.getColumnIndexOrThrow(cursor, "kreuzung");
                    int supplement = CursorUtil.getColumnIndexOrThrow(cursor, "weiteres");
                    int family_id = CursorUtil.getColumnIndexOrThrow(cursor, "familie_id");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    int syn = CursorUtil.getColumnIndexOrThrow(cursor, "syn");
                    int ipni = CursorUtil.getColumnIndexOrThrow(cursor, "ipni");

                    // Null unless a row is found. A found row with NULL columns still yields a
                    // Designation with those fields null.
                    Designation designation = null;
                    if (cursor.moveToFirst()) {
                        // This local recordId holds the id read from the row, not the
                        // designationId that was asked for.
                        Integer recordId;
                        if (cursor.isNull(id)) {
                            recordId = null;
                        } else {
                            recordId = cursor.getInt(id);
                        }

                        String gen;
                        if (cursor.isNull(genus)) {
                            gen = null;
                        } else {
                            gen = cursor.getString(genus);
                        }

                        String spec;
                        if (cursor.isNull(species)) {
                            spec = null;
                        } else {
                            spec = cursor.getString(species);
                        }

                        String subspec;
                        if (cursor.isNull(subspecies)) {
                            subspec = null;
                        } else {
                            subspec = cursor.getString(subspecies);
                        }

                        String var;
                        if (cursor.isNull(variety)) {
                            var = null;
                        } else {
                            var = cursor.getString(variety);
                        }

                        Integer cross;
                        if (cursor.isNull(crossing)) {
                            cross = null;
                        } else {
                            cross = cursor.getInt(crossing);
                        }

                        String sup;
                        if (cursor.isNull(supplement)) {
                            sup = null;
                        } else {
                            sup = cursor.getString(supplement);
                        }

                        Integer famId;
                        if (cursor.isNull(family_id)) {
                            famId = null;
                        } else {
                            famId = cursor.getInt(family_id);
                        }

                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }

                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }

                        String syn_;
                        if (cursor.isNull(syn)) {
                            syn_ = null;
                        } else {
                            syn_ = cursor.getString(syn);
                        }

                        String ipni_;
                        if (cursor.isNull(ipni)) {
                            ipni_ = null;
                        } else {
                            ipni_ = cursor.getString(ipni);
                        }
                        // Twelve positional arguments in column order. famId is the familie id
                        // that loadFamily takes.
                        designation = new Designation(recordId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, ipni_);
                    }
                    return designation;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Return all designations ordered by genus and species as LiveData, so that changes of the table
     * are reflected in the ui data.
     *
     * @return The LiveData with a list of designation records
     */
    @Override
    public final LiveData<List<Designation>> observePlants() {
        // There is no WHERE clause, so every designation is loaded, sorted by gattung and then by
        // art. Rows with equal gattung and art keep whatever order SQLite gives them.
        String sql = "SELECT * from bezeichnung ORDER BY gattung ASC, art ASC";
        // acquire gets 0 arguments because the query has no placeholders. This one statement is
        // reused by every rerun of the callable.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // The tracker watches writes made through this database to the named tables, and it is
        // what reruns the callable after such a write.
        final InvalidationTracker roomTracker = database.getInvalidationTracker();
        // Only writes to bezeichnung make the LiveData reload. A change in familie or any other
        // table leaves the current list in place, even though each Designation carries a familie
        // id.
        String[] observedTables = {"bezeichnung"};
        // The callable is not run here. It runs when the returned LiveData becomes active and
        // again after each change to bezeichnung.
        Callable<List<Designation>> callable = new Callable<List<Designation>>() {
            @Override
            public List<Designation> call() throws Exception {
                // Each run opens a fresh cursor on the one shared statement, so a run after a
                // table change reads the table as it is then.
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int genus = CursorUtil.getColumnIndexOrThrow(cursor, "gattung");
                    int species = CursorUtil.getColumnIndexOrThrow(cursor, "art");
                    int subspecies = CursorUtil.getColumnIndexOrThrow(cursor, "subsp");
                    int variety = CursorUtil.getColumnIndexOrThrow(cursor, "var");
                    int crossing = CursorUtil.getColumnIndexOrThrow(cursor, "kreuzung");
                    int supplement = CursorUtil.getColumnIndexOrThrow(cursor, "weiteres");
                    int family_id = CursorUtil.getColumnIndexOrThrow(cursor, "familie_id");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    int syn = CursorUtil.getColumnIndexOrThrow(cursor, "syn");
                    int ipni = CursorUtil.getColumnIndexOrThrow(cursor, "ipni");

                    // Every run builds a new list, so observers get a fresh list per change rather
                    // than an edited one. An empty table gives an empty list.
                    List<Designation> designations = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer recordId;
                        if (cursor.isNull(id)) {
                            recordId = null;
                        } else {
                            recordId = cursor.getInt(id);
                        }

                        String gen;
                        if (cursor.isNull(genus)) {
                            gen = null;
                        } else {
                            gen = cursor.getString(genus);
                        }

                        String spec;
                        if (cursor.isNull(species)) {
                            spec = null;
                        } else {
                            spec = cursor.getString(species);
                        }

                        String subspec;
                        if (cursor.isNull(subspecies)) {
                            subspec = null;
                        } else {
                            subspec = cursor.getString(subspecies);
                        }

                        String var;
                        if (cursor.isNull(variety)) {
                            var = null;
                        } else {
                            var = cursor.getString(variety);
                        }

                        Integer cross;
                        if (cursor.isNull(crossing)) {
                            cross = null;
                        } else {
                            cross = cursor.getInt(crossing);
                        }

                        String sup;
                        if (cursor.isNull(supplement)) {
                            sup = null;
                        } else {
                            sup = cursor.getString(supplement);
                        }

                        Integer famId;
                        if (cursor.isNull(family_id)) {
                            famId = null;
                        } else {
                            famId = cursor.getInt(family_id);
                        }

                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }

                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }

                        String syn_;
                        if (cursor.isNull(syn)) {
                            syn_ = null;
                        } else {
                            syn_ = cursor.getString(syn);
                        }

                        String ipni_;
                        if (cursor.isNull(ipni)) {
                            ipni_ = null;
                        } else {
                            ipni_ = cursor.getString(ipni);
                        }

                        // Same twelve-argument order as in loadPlantById.
                        designations.add(new Designation(recordId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, ipni_));
                    }
                    return designations;
                } finally {
                    // Only the cursor is closed per run. The same callable and statement are used
                    // again each time the observed table changes, so release() is left to finalize
                    // instead of this finally block.
                    cursor.close();
                }
            }

            // finalize runs only once the callable is garbage collected, so the release() call on this
            // statement happens then, not after each query run as in every other method of this
            // class.
            @Override
            public final void finalize() {
                statement.release();
            }
        };
        // createLiveData throws IllegalArgumentException for a table the tracker does not know,
        // before any LiveData is returned. No query runs here; the returned LiveData invokes the
        // callable.
        return roomTracker.createLiveData(observedTables, false, callable);
    }

    /**
     * Get the ids of all designations whose id is greater than the given one.
     *
     * @param lowerBound The lower bound (exclusive) for the ids
     * @return The list of ids
     */
    @Override
    public final Object loadPlantIdList(int lowerBound, Continuation<? super List<Integer>> continuation) {
        // The comparison is strictly greater: with ids 3, 5 and 8 and a lowerBound of 5 the result
        // is [8], and a lowerBound of 0 returns every positive id. There is no ORDER BY, so the
        // ids come in SQLite's order.
        final String sql = "SELECT id from bezeichnung WHERE id > ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, lowerBound);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Column 0 is used directly because id is the only selected column, so no
                    // lookup by name is needed.
                    List<Integer> ids = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer id;
                        if (cursor.isNull(0)) {
                            id = null;
                        } else {
                            id = cursor.getInt(0);
                        }
                        // One entry is added per cursor row, so the list size equals the number of
                        // matching rows.
                        ids.add(id);
                    }
                    return ids;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Get the designations with the given ids, ordered by genus and species.
     *
     * @param ids A list of ids to filter the designations
     * @return The list with the filtered designations
     */
    @Override
    public final Object loadPlantsByIds(List<Integer> ids, Continuation<? super List<Designation>> continuation) {
        // The IN list is built at call time with one placeholder per list element. For ids [4, 9,
        // 2] the text becomes "SELECT * from bezeichnung WHERE id IN(?,?,?) ORDER BY gattung ASC,
        // art ASC". An empty list produces IN() with no arguments.
        StringBuilder stringBuilder = new StringBuilder("SELECT * from bezeichnung WHERE id IN(");
        int length = ids.size();
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(") ORDER BY gattung ASC, art ASC");
        final String sql = stringBuilder.toString();
        // length + 0 bind slots, exactly one for each placeholder appended above.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length + 0);

        // Bind indices start at 1 and follow list order, so element i of ids fills placeholder i +
        // 1. For [4, 9, 2], index 1 gets 4, index 2 gets 9 and index 3 gets 2.
        int argumentId = 1;
        for (Integer item : ids) {
            // A null element takes the bindNull branch, so it is never handed to bindLong.
            if (item == null) {
                // A NULL in an IN list never equals any id, so a null element adds no row to the
                // result.
                statement.bindNull(argumentId);
            } else {
                statement.bindLong(argumentId, item);
            }
            argumentId = argumentId + 1;
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // The result order comes from the ORDER BY, not from the order of ids. An id that appears
        // twice in the list still matches its row only once.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Designation>>() {
            @Override
            public List<Designation> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int genus = CursorUtil.getColumnIndexOrThrow(cursor, "gattung");
                    int species = CursorUtil.getColumnIndexOrThrow(cursor, "art");
                    int subspecies = CursorUtil.getColumnIndexOrThrow(cursor, "subsp");
                    int variety = CursorUtil.getColumnIndexOrThrow(cursor, "var");
                    int crossing = CursorUtil.getColumnIndexOrThrow(cursor, "kreuzung");
                    int supplement = CursorUtil.getColumnIndexOrThrow(cursor, "weiteres");
                    int family_id = CursorUtil.getColumnIndexOrThrow(cursor, "familie_id");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    int syn = CursorUtil.getColumnIndexOrThrow(cursor, "syn");
                    int ipni = CursorUtil.getColumnIndexOrThrow(cursor, "ipni");

                    // An empty ids list, or ids with no matching rows, give an empty list here.
                    List<Designation> designations = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer recordId;
                        if (cursor.isNull(id)) {
                            recordId = null;
                        } else {
                            recordId = cursor.getInt(id);
                        }

                        String gen;
                        if (cursor.isNull(genus)) {
                            gen = null;
                        } else {
                            gen = cursor.getString(genus);
                        }

                        String spec;
                        if (cursor.isNull(species)) {
                            spec = null;
                        } else {
                            spec = cursor.getString(species);
                        }

                        String subspec;
                        if (cursor.isNull(subspecies)) {
                            subspec = null;
                        } else {
                            subspec = cursor.getString(subspecies);
                        }

                        String var;
                        if (cursor.isNull(variety)) {
                            var = null;
                        } else {
                            var = cursor.getString(variety);
                        }

                        Integer cross;
                        if (cursor.isNull(crossing)) {
                            cross = null;
                        } else {
                            cross = cursor.getInt(crossing);
                        }

                        String sup;
                        if (cursor.isNull(supplement)) {
                            sup = null;
                        } else {
                            sup = cursor.getString(supplement);
                        }

                        Integer famId;
                        if (cursor.isNull(family_id)) {
                            famId = null;
                        } else {
                            famId = cursor.getInt(family_id);
                        }

                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }

                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }

                        String syn_;
                        if (cursor.isNull(syn)) {
                            syn_ = null;
                        } else {
                            syn_ = cursor.getString(syn);
                        }

                        String ipni_;
                        if (cursor.isNull(ipni)) {
                            ipni_ = null;
                        } else {
                            ipni_ = cursor.getString(ipni);
                        }

                        // Same twelve-argument order as in loadPlantById.
                        designations.add(new Designation(recordId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, ipni_));
                    }
                    return designations;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same query as loadPlantsByIds but without the ORDER BY, so rows come back in whatever order
     * SQLite returns them, which need not match the order of ids.
     */
    @Override
    public final Object loadPlantsByIdsUnsorted(List<Integer> ids, Continuation<? super List<Designation>> continuation) {
        // For [4, 9, 2] the text is "SELECT * from bezeichnung WHERE id IN(?,?,?)". An empty list
        // gives IN() and no bound arguments.
        StringBuilder stringBuilder = new StringBuilder("SELECT * from bezeichnung WHERE id IN(");
        int length = ids.size();
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(")");
        String sql = stringBuilder.toString();
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length + 0);

        // 1-based binding in list order, as in loadPlantsByIds. A null element is bound as NULL
        // and matches nothing.
        int argumentId = 1;
        for (Integer item : ids) {
            if (item == null) {
                statement.bindNull(argumentId);
            } else {
                statement.bindLong(argumentId, item);
            }
            argumentId = argumentId + 1;
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Designation>>() {
            @Override
            public List<Designation> call() throws Exception {
                // The statement was fully bound before execute was called, and the bound values
                // are held in the statement, so changing the ids list after this method returns
                // does not change this query.
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int genus = CursorUtil.getColumnIndexOrThrow(cursor, "gattung");
                    int species = CursorUtil.getColumnIndexOrThrow(cursor, "art");
                    int subspecies = CursorUtil.getColumnIndexOrThrow(cursor, "subsp");
                    int variety = CursorUtil.getColumnIndexOrThrow(cursor, "var");
                    int crossing = CursorUtil.getColumnIndexOrThrow(cursor, "kreuzung");
                    int supplement = CursorUtil.getColumnIndexOrThrow(cursor, "weiteres");
                    int family_id = CursorUtil.getColumnIndexOrThrow(cursor, "familie_id");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    int syn = CursorUtil.getColumnIndexOrThrow(cursor, "syn");
                    int ipni = CursorUtil.getColumnIndexOrThrow(cursor, "ipni");

                    List<Designation> designations = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer recordId;
                        if (cursor.isNull(id)) {
                            recordId = null;
                        } else {
                            recordId = cursor.getInt(id);
                        }

                        String gen;
                        if (cursor.isNull(genus)) {
                            gen = null;
                        } else {
                            gen = cursor.getString(genus);
                        }

                        String spec;
                        if (cursor.isNull(species)) {
                            spec = null;
                        } else {
                            spec = cursor.getString(species);
                        }

                        String subspec;
                        if (cursor.isNull(subspecies)) {
                            subspec = null;
                        } else {
                            subspec = cursor.getString(subspecies);
                        }

                        String var;
                        if (cursor.isNull(variety)) {
                            var = null;
                        } else {
                            var = cursor.getString(variety);
                        }

                        Integer cross;
                        if (cursor.isNull(crossing)) {
                            cross = null;
                        } else {
                            cross = cursor.getInt(crossing);
                        }

                        String sup;
                        if (cursor.isNull(supplement)) {
                            sup = null;
                        } else {
                            sup = cursor.getString(supplement);
                        }

                        Integer famId;
                        if (cursor.isNull(family_id)) {
                            famId = null;
                        } else {
                            famId = cursor.getInt(family_id);
                        }

                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }

                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }

                        String syn_;
                        if (cursor.isNull(syn)) {
                            syn_ = null;
                        } else {
                            syn_ = cursor.getString(syn);
                        }

                        String ipni_;
                        if (cursor.isNull(ipni)) {
                            ipni_ = null;
                        } else {
                            ipni_ = cursor.getString(ipni);
                        }

                        // Same twelve-argument order as in loadPlantById.
                        designations.add(new Designation(recordId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, ipni_));
                    }
                    return designations;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Takes ids, not search text, and loads the designations with those ids ordered by the de
     * column. SQLite sorts NULL before any text in ascending order, so designations without a de
     * value come first.
     */
    @Override
    public final Object searchPlants(List<Integer> ids, Continuation<? super List<Designation>> continuation) {
        StringBuilder stringBuilder = new StringBuilder("SELECT * from bezeichnung WHERE id IN(");
        int length = ids.size();
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(") ORDER BY de ASC");
        final String sql = stringBuilder.toString();
        // One bind slot for each placeholder appended above, bound from 1 in list order below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length + 0);
        int argumentId = 1;
        for (Integer item : ids) {
            if (item == null) {
                statement.bindNull(argumentId);
            } else {
                statement.bindLong(argumentId, item);
            }
            argumentId = argumentId + 1;
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Designation>>() {
            @Override
            public List<Designation> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int genus = CursorUtil.getColumnIndexOrThrow(cursor, "gattung");
                    int species = CursorUtil.getColumnIndexOrThrow(cursor, "art");
                    int subspecies = CursorUtil.getColumnIndexOrThrow(cursor, "subsp");
                    int variety = CursorUtil.getColumnIndexOrThrow(cursor, "var");
                    int crossing = CursorUtil.getColumnIndexOrThrow(cursor, "kreuzung");
                    int supplement = CursorUtil.getColumnIndexOrThrow(cursor, "weiteres");
                    int family_id = CursorUtil.getColumnIndexOrThrow(cursor, "familie_id");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    int syn = CursorUtil.getColumnIndexOrThrow(cursor, "syn");
                    int ipni = CursorUtil.getColumnIndexOrThrow(cursor, "ipni");

                    // An empty ids list, or ids with no matching rows, give an empty list.
                    List<Designation> designations = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer recordId;
                        if (cursor.isNull(id)) {
                            recordId = null;
                        } else {
                            recordId = cursor.getInt(id);
                        }

                        String gen;
                        if (cursor.isNull(genus)) {
                            gen = null;
                        } else {
                            gen = cursor.getString(genus);
                        }

                        String spec;
                        if (cursor.isNull(species)) {
                            spec = null;
                        } else {
                            spec = cursor.getString(species);
                        }

                        String subspec;
                        if (cursor.isNull(subspecies)) {
                            subspec = null;
                        } else {
                            subspec = cursor.getString(subspecies);
                        }

                        String var;
                        if (cursor.isNull(variety)) {
                            var = null;
                        } else {
                            var = cursor.getString(variety);
                        }

                        Integer cross;
                        if (cursor.isNull(crossing)) {
                            cross = null;
                        } else {
                            cross = cursor.getInt(crossing);
                        }

                        String sup;
                        if (cursor.isNull(supplement)) {
                            sup = null;
                        } else {
                            sup = cursor.getString(supplement);
                        }

                        Integer famId;
                        if (cursor.isNull(family_id)) {
                            famId = null;
                        } else {
                            famId = cursor.getInt(family_id);
                        }

                        String de_;
                        if (cursor.isNull(de)) {
                            de_ = null;
                        } else {
                            de_ = cursor.getString(de);
                        }

                        String en_;
                        if (cursor.isNull(en)) {
                            en_ = null;
                        } else {
                            en_ = cursor.getString(en);
                        }

                        String syn_;
                        if (cursor.isNull(syn)) {
                            syn_ = null;
                        } else {
                            syn_ = cursor.getString(syn);
                        }

                        String ipni_;
                        if (cursor.isNull(ipni)) {
                            ipni_ = null;
                        } else {
                            ipni_ = cursor.getString(ipni);
                        }

                        // Same twelve-argument order as in loadPlantById.
                        designations.add(new Designation(recordId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, ipni_));
                    }
                    return designations;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object loadDescription(int designationId, Continuation<? super Description> continuation) {
        // Filters on bezeichnung_id rather than on the description's own id, so the argument is a
        // designation id, the same one loadPlantById takes.
        final String sql = "SELECT * from species_beschreibung WHERE bezeichnung_id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, designationId);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<Description>() {
            @Override
            public Description call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int bezeichnung = CursorUtil.getColumnIndexOrThrow(cursor, "bezeichnung_id");
                    // heimat_id and habitus_id hold ids. habitus_id is the key that loadHabitus
                    // takes.
                    int heimat = CursorUtil.getColumnIndexOrThrow(cursor, "heimat_id");
                    int habitus_id = CursorUtil.getColumnIndexOrThrow(cursor, "habitus_id");
                    // The von and bis columns come in pairs for growth height and leaf length.
                    // Each value is read on its own, so either end of a range may be null, and no
                    // ordering between the two is enforced here.
                    int wuchshoehe_von = CursorUtil.getColumnIndexOrThrow(cursor, "wuchshoehe_von");
                    int wuchshoehe_bis = CursorUtil.getColumnIndexOrThrow(cursor, "wuchshoehe_bis");
                    int hinweis_de = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis_de");
                    int hinweis_en = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis_en");
                    int blattlaenge_von = CursorUtil.getColumnIndexOrThrow(cursor, "blattlaenge_von");
                    int blattlaenge_bis = CursorUtil.getColumnIndexOrThrow(cursor, "blattlaenge_bis");
                    int hinweis2_de = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis2_de");
                    int hinweis2_en = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis2_en");

                    Description descriptionResult = null;
                    // Only the first matching row is used. If several descriptions share a
                    // bezeichnung_id, which one is returned depends on SQLite's row order.
                    if (cursor.moveToFirst()) {
                        Integer id_;
                        if (cursor.isNull(id)) {
                            id_ = null;
                        } else {
                            id_ = cursor.getInt(id);
                        }

                        Integer designationId_;
                        if (cursor.isNull(bezeichnung)) {
                            designationId_ = null;
                        } else {
                            designationId_ = cursor.getInt(bezeichnung);
                        }

                        Integer heimatId;
                        if (cursor.isNull(heimat)) {
                            heimatId = null;
                        } else {
                            heimatId = cursor.getInt(heimat);
                        }

                        Integer habitus_id_;
                        if (cursor.isNull(habitus_id)) {
                            habitus_id_ = null;
                        } else {
                            habitus_id_ = cursor.getInt(habitus_id);
                        }

                        Integer heightFrom_;
                        if (cursor.isNull(wuchshoehe_von)) {
                            heightFrom_ = null;
                        } else {
                            heightFrom_ = cursor.getInt(wuchshoehe_von);
                        }

                        Integer heightTo_;
                        if (cursor.isNull(wuchshoehe_bis)) {
                            heightTo_ = null;
                        } else {
                            heightTo_ = cursor.getInt(wuchshoehe_bis);
                        }

                        String noteDe_;
                        if (cursor.isNull(hinweis_de)) {
                            noteDe_ = null;
                        } else {
                            noteDe_ = cursor.getString(hinweis_de);
                        }

                        String noteEn_;
                        if (cursor.isNull(hinweis_en)) {
                            noteEn_ = null;
                        } else {
                            noteEn_ = cursor.getString(hinweis_en);
                        }

                        Integer leafLengthFrom_;
                        if (cursor.isNull(blattlaenge_von)) {
                            leafLengthFrom_ = null;
                        } else {
                            leafLengthFrom_ = cursor.getInt(blattlaenge_von);
                        }

                        Integer leafLengthTo_;
                        if (cursor.isNull(blattlaenge_bis)) {
                            leafLengthTo_ = null;
                        } else {
                            leafLengthTo_ = cursor.getInt(blattlaenge_bis);
                        }

                        String note2De_;
                        if (cursor.isNull(hinweis2_de)) {
                            note2De_ = null;
                        } else {
                            note2De_ = cursor.getString(hinweis2_de);
                        }

                        String note2En_;
                        if (cursor.isNull(hinweis2_en)) {
                            note2En_ = null;
                        } else {
                            note2En_ = cursor.getString(hinweis2_en);
                        }
                        // Twelve positional arguments in column order. The range pairs and note
                        // pairs have the same types, so the positions must follow the Description
                        // constructor.
                        descriptionResult = new Description(id_, designationId_, heimatId, habitus_id_, heightFrom_, heightTo_,
                                noteDe_, noteEn_, leafLengthFrom_, leafLengthTo_, note2De_, note2En_);
                    }
                    // Null when no species_beschreibung row points at this designation.
                    return descriptionResult;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Get the picture file names of one designation.
     *
     * @param designationId The id of the designation
     * @return The list of file names
     */
    @Override
    public final List<String> getPictureFiles(int designationId) {
        // A blocking query like getPictures that selects only the file column. The list has one
        // entry per bild row of the designation, holds null for a row whose file is NULL, and is
        // empty when there are none.
        String sql = "SELECT file from bild WHERE bezeichnung_id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, designationId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            List<String> files = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String file;
                // Column 0 is the single selected file column.
                if (cursor.isNull(0)) {
                    file = null;
                } else {
                    file = cursor.getString(0);
                }
                // Null entries are kept, so the list size always equals the number of matching
                // bild rows.
                files.add(file);
            }
            return files;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
