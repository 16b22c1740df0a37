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
public final class PlantDao implements PlantRepository {

    /**
     * Every query in this class reads through this database. It is set once in the constructor and
     * never replaced.
     */
    public final RoomDatabase database;

    public PlantDao(RoomDatabase roomDatabase) {

        this.database = roomDatabase;
    }

    /**
     * Get the English picture description with the given id.
     *
     * @param speciesId The id of the picture description
     * @return The description, or null if it does not exist
     */
    @Override
    public final String getPictureDescriptionEn(int speciesId) {

        String sql = "SELECT en from bildbeschreibung WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
        database.assertNotSuspendingTransaction();
        // The cursor is opened and read on the calling thread, so this call blocks until the query
        // finishes.
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Only the first row is read. A missing id and a NULL en value both give null, so
            // callers cannot tell these two cases apart.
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
     * @param speciesId The id of the location
     * @return The name, or null if it does not exist
     */
    @Override
    public final String getLocationEn(int speciesId) {

        String sql = "SELECT en from location WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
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
     * @param speciesId The id of the location
     * @return The name, or null if it does not exist
     */
    @Override
    public final String getLocationDe(int speciesId) {

        String sql = "SELECT de from location WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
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
     * @param speciesId The id of the sort
     * @return The sort name, or null if it does not exist
     */
    @Override
    public final String getSortName(int speciesId) {
        String sql = "SELECT sortenname from sorte WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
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
     * @param speciesId The id of the season
     * @return The season name, or null if it does not exist
     */
    @Override
    public final String getSeasonDe(int speciesId) {

        String sql = "SELECT zeit_de from jahreszeit WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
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
     * @param speciesId The id of the season
     * @return The season name, or null if it does not exist
     */
    @Override
    public final String getSeasonEn(int speciesId) {

        String sql = "SELECT zeit_en from jahreszeit WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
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
     * @param speciesId The id of the picture description
     * @return The description, or null if it does not exist
     */
    @Override
    public final String getPictureDescriptionDe(int speciesId) {
        String sql = "SELECT de from bildbeschreibung WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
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
     * @param speciesId The id of the designation
     * @return The list of picture records
     */
    @Override
    public final List<Picture> getPictures(int speciesId) {
        // Returns every picture row with this designation id. There is no ORDER BY, so the row
        // order is not fixed by the query.
        String sql = "SELECT * from bild WHERE bezeichnung_id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, speciesId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column indices are taken once, before the row loop, and reused for every row,
            // because SELECT * leaves column positions to the table layout.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int file = CursorUtil.getColumnIndexOrThrow(cursor, "file");
            int speciesId1 = CursorUtil.getColumnIndexOrThrow(cursor, "bezeichnung_id");
            int sorte_id = CursorUtil.getColumnIndexOrThrow(cursor, "sorte_id");
            int sortengruppe_id = CursorUtil.getColumnIndexOrThrow(cursor, "sortengruppe_id");
            int year = CursorUtil.getColumnIndexOrThrow(cursor, "jahreszeit_id");
            int location_id = CursorUtil.getColumnIndexOrThrow(cursor, "location_id");
            // area_ab and area_an hold the German and English location_detail columns. leaf,
            // flower and fruit hold erkennungswert_id, pflanzenteil_id and bildbeschreibung_id.
            int area_ab = CursorUtil.getColumnIndexOrThrow(cursor, "location_detail_de");
            int area_an = CursorUtil.getColumnIndexOrThrow(cursor, "location_detail_en");
            int leaf = CursorUtil.getColumnIndexOrThrow(cursor, "erkennungswert_id");
            int flower = CursorUtil.getColumnIndexOrThrow(cursor, "pflanzenteil_id");
            int fruit = CursorUtil.getColumnIndexOrThrow(cursor, "bildbeschreibung_id");
            // getCount sizes the list to the row count. No matching rows gives an empty list,
            // never null.
            List<Picture> picture_idList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Integer pictureId;
                // On Android, getInt yields 0 for a NULL column. Checking isNull first keeps a
                // missing value distinct from an id of 0, and the same holds for every nullable
                // Integer below.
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

                Integer speciesIdValue;
                if (cursor.isNull(speciesId1)) {
                    speciesIdValue = null;
                } else {
                    speciesIdValue = cursor.getInt(speciesId1);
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

                Integer pictureYear;
                if (cursor.isNull(year)) {
                    pictureYear = null;
                } else {
                    pictureYear = cursor.getInt(year);
                }

                Integer pictureLocation_id;
                if (cursor.isNull(location_id)) {
                    pictureLocation_id = null;
                } else {
                    pictureLocation_id = cursor.getInt(location_id);
                }

                String pictureArea_de;
                if (cursor.isNull(area_ab)) {
                    pictureArea_de = null;
                } else {
                    pictureArea_de = cursor.getString(area_ab);
                }

                String pictureArea_en;
                if (cursor.isNull(area_an)) {
                    pictureArea_en = null;
                } else {
                    pictureArea_en = cursor.getString(area_an);
                }

                Integer picture_leaf;
                if (cursor.isNull(leaf)) {
                    picture_leaf = null;
                } else {
                    picture_leaf = cursor.getInt(leaf);
                }

                Integer picture_flower;
                if (cursor.isNull(flower)) {
                    picture_flower = null;
                } else {
                    picture_flower = cursor.getInt(flower);
                }

                Integer picture_fruit;
                if (cursor.isNull(fruit)) {
                    picture_fruit = null;
                } else {
                    picture_fruit = cursor.getInt(fruit);
                }
                // Picture takes its twelve values by position. This order must match its
                // constructor, not the column order of the table.
                picture_idList.add(new Picture(pictureId, fileName, speciesIdValue, sortId, sortGroupId, pictureYear,
                        pictureLocation_id, pictureArea_de, pictureArea_en, picture_leaf, picture_flower, picture_fruit));
            }
            return picture_idList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Get a single sort group as a data record type.
     *
     * @param taxonId The id of the sort group
     * @return The sort group record, or null if it does not exist
     */
    @Override
    public final SortGroup getSortGroup(int taxonId) {
        // ids are expected to be unique here. If more than one row matched, only the first would
        // be used.
        String sql = "SELECT * from sortengruppe WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, taxonId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sp = CursorUtil.getColumnIndexOrThrow(cursor, "bezeichnung_id");
            int de = CursorUtil.getColumnIndexOrThrow(cursor, "name_de");
            int en = CursorUtil.getColumnIndexOrThrow(cursor, "name_en");
            int ab = CursorUtil.getColumnIndexOrThrow(cursor, "bemerkung_de");
            int an = CursorUtil.getColumnIndexOrThrow(cursor, "bemerkung_en");

            SortGroup taxon_propertyResult = null;
            // Only the first row becomes a record. With no row the method returns null.
            if (cursor.moveToFirst()) {
                Integer taxonId_;
                if (cursor.isNull(id)) {
                    taxonId_ = null;
                } else {
                    taxonId_ = cursor.getInt(id);
                }

                Integer speciesId_;
                if (cursor.isNull(sp)) {
                    speciesId_ = null;
                } else {
                    speciesId_ = cursor.getInt(sp);
                }

                String taxon_propertyName_de;
                if (cursor.isNull(de)) {
                    taxon_propertyName_de = null;
                } else {
                    taxon_propertyName_de = cursor.getString(de);
                }

                String taxon_propertyName_en;
                if (cursor.isNull(en)) {
                    taxon_propertyName_en = null;
                } else {
                    taxon_propertyName_en = cursor.getString(en);
                }

                String remark_de;
                if (cursor.isNull(ab)) {
                    remark_de = null;
                } else {
                    remark_de = cursor.getString(ab);
                }

                String taxon_propertyRemark_en;
                if (cursor.isNull(an)) {
                    taxon_propertyRemark_en = null;
                } else {
                    taxon_propertyRemark_en = cursor.getString(an);
                }
                // The six SortGroup arguments are positional: id, designation id, the two names,
                // then the two remarks.
                taxon_propertyResult = new SortGroup(taxonId_, speciesId_, taxon_propertyName_de, taxon_propertyName_en,
                        remark_de, taxon_propertyRemark_en);
            }
            return taxon_propertyResult;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Loads one area row by id, or null when none matches. The statement is bound here, but the
     * cursor is opened only when the Callable runs.
     */
    @Override
    public final Object loadArea(int areaId, Continuation<? super Area> continuation) {
        String sql = "SELECT * from areal WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, areaId);
        // Each call creates its own signal and hands it over together with the Callable, so no
        // signal is shared between queries.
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
     * @param habitusId The id of the family
     * @return The family record, or null if it does not exist
     */
    @Override
    public final Object loadFamily(int habitusId, Continuation<? super Family> continuation) {
        String sql = "SELECT * from familie WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, habitusId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                Object _result = null;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    int syn = CursorUtil.getColumnIndexOrThrow(cursor, "syn");
                    // Only the first matching row is mapped. _result stays null when there is
                    // none.
                    boolean moveToFirst = cursor.moveToFirst();
                    if (moveToFirst) {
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
                        // Family takes id, name, de, en and syn in this order.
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
     * @param statusId The id of the habitus
     * @return The habitus record, or null if it does not exist
     */
    @Override
    public final Object loadHabitus(int statusId, Continuation<? super Habitus> continuation) {
        // Loads one habitus row by id, or null when none matches.
        String sql = "SELECT * from habitus WHERE id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, statusId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable() {
            @Override
            public final Object call() {
                Object result;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int status_de = CursorUtil.getColumnIndexOrThrow(cursor, "de");
                    int status_en = CursorUtil.getColumnIndexOrThrow(cursor, "en");
                    Habitus statusResult = null;
                    if (cursor.moveToFirst()) {
                        Integer id_;
                        if (cursor.isNull(id)) {
                            id_ = null;
                        } else {
                            id_ = cursor.getInt(id);
                        }
                        String habitus_de;
                        if (cursor.isNull(status_de)) {
                            habitus_de = null;
                        } else {
                            habitus_de = cursor.getString(status_de);
                        }
                        String status_de_;
                        if (cursor.isNull(status_en)) {
                            status_de_ = null;
                        } else {
                            status_de_ = cursor.getString(status_en);
                        }
                        // The second Habitus argument is read from the de column and the third
                        // from the en column.
                        statusResult = new Habitus(id_, habitus_de, status_de_);
                    }
                    result = statusResult;
                } finally {
                    cursor.close();
                    statement.release();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Loads one designation by id, or null when no row matches. The statement is bound here on the
     * calling thread, while the cursor is opened and read only inside the Callable.
     */
    @Override
    public final Object loadPlantById(int cardId, Continuation<? super Designation> continuation) {
        final String sql = "SELECT * from bezeichnung WHERE id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, cardId);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<Designation>() {
            @Override
            public Designation call() throws Exception {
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

                    Designation cardResult = null;
                    if (cursor.moveToFirst()) {
                        // This local cardId shadows the method parameter of the same name. It
                        // holds the id read from the row, not the id that was asked for.
                        Integer cardId;
                        if (cursor.isNull(id)) {
                            cardId = null;
                        } else {
                            cardId = cursor.getInt(id);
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

                        // kreuzung is read as an integer, unlike the text name parts around it.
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

                        String i;
                        if (cursor.isNull(ipni)) {
                            i = null;
                        } else {
                            i = cursor.getString(ipni);
                        }
                        // Designation takes its twelve values by position. This order must match
                        // its constructor, not the column order of the table.
                        cardResult = new Designation(cardId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, i);
                    }
                    return cardResult;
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
        // There are no arguments, so the statement is built with zero bindings. In SQLite, NULL
        // sorts before any value in ascending order, so rows lacking gattung come first. Rows
        // equal in both keys have no defined order.
        String sql = "SELECT * from bezeichnung ORDER BY gattung ASC, art ASC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        final InvalidationTracker roomTracker = database.getInvalidationTracker();
        // Only changes to bezeichnung make the list re-query; edits to other tables, such as
        // familie, do not refresh it.
        String[] observedTables = {"bezeichnung"};
        Callable<List<Designation>> callable = new Callable<List<Designation>>() {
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

                    List<Designation> plant_cardResult = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer cardId;
                        if (cursor.isNull(id)) {
                            cardId = null;
                        } else {
                            cardId = cursor.getInt(id);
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

                        String i;
                        if (cursor.isNull(ipni)) {
                            i = null;
                        } else {
                            i = cursor.getString(ipni);
                        }

                        plant_cardResult.add(new Designation(cardId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, i));
                    }
                    return plant_cardResult;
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
     * @param BIG_INTEGER The lower bound (exclusive) for the ids
     * @return The list of ids
     */
    @Override
    public final Object loadPlantIdList(int BIG_INTEGER, Continuation<? super List<Integer>> continuation) {
        // The comparison is strict: with bound 5, ids 6, 7 and up are returned, but 5 is not.
        // There is no ORDER BY, so the ids come in no fixed order.
        final String sql = "SELECT id from bezeichnung WHERE id > ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, BIG_INTEGER);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    List<Integer> id_listResult = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer id;
                        // Column 0 is the only column, because the query selects just id.
                        if (cursor.isNull(0)) {
                            id = null;
                        } else {
                            id = cursor.getInt(0);
                        }
                        // A NULL id is added as a null element rather than skipped.
                        id_listResult.add(id);
                    }
                    return id_listResult;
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
     * @param words A list of ids to filter the designations
     * @return The list with the filtered designations
     */
    @Override
    public final Object loadPlantsByIds(List<Integer> words, Continuation<? super List<Designation>> continuation) {
        // The SQL text is built anew on every call, because its shape depends on how many ids the
        // list holds.
        StringBuilder stringBuilder = new StringBuilder("SELECT * from bezeichnung WHERE id IN(");
        int length = words.size();
        StringUtil.appendPlaceholders(stringBuilder, length);
        // Result order comes from gattung and art, not from the order of ids in the list. An id
        // listed twice still yields its row once, since IN only tests membership. Ids without a
        // row are simply absent, so the result can be shorter than the list.
        stringBuilder.append(") ORDER BY gattung ASC, art ASC");
        final String sql = stringBuilder.toString();
        // The statement takes exactly one argument per list element. For the list [4, 9, 12] that
        // is 3 arguments, bound at positions 1, 2 and 3.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length + 0);

        // Binding positions start at 1, as SQLite numbers its parameters from 1.
        int argumentId = 1;
        for (Integer item : words) {
            // A null element takes the bindNull branch, so it is never handed to bindLong.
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

                    List<Designation> plant_cardResult = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer cardId;
                        if (cursor.isNull(id)) {
                            cardId = null;
                        } else {
                            cardId = cursor.getInt(id);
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

                        String i;
                        if (cursor.isNull(ipni)) {
                            i = null;
                        } else {
                            i = cursor.getString(ipni);
                        }

                        plant_cardResult.add(new Designation(cardId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, i));
                    }
                    return plant_cardResult;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Loads the designations whose id is in the given list. Unlike loadPlantsByIds there is no
     * ORDER BY, so the rows come in no fixed order, and not in list order.
     */
    @Override
    public final Object loadPlantsByIdsUnsorted(List<Integer> words, Continuation<? super List<Designation>> continuation) {
        StringBuilder stringBuilder = new StringBuilder("SELECT * from bezeichnung WHERE id IN(");
        int length = words.size();
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(")");
        String sql = stringBuilder.toString();
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length + 0);

        int argumentId = 1;
        // Positions run from 1 up to the list size, matching the argument count given when the
        // statement was created.
        for (Integer item : words) {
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

                    List<Designation> plant_cardResult = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer cardId;
                        if (cursor.isNull(id)) {
                            cardId = null;
                        } else {
                            cardId = cursor.getInt(id);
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

                        String i;
                        if (cursor.isNull(ipni)) {
                            i = null;
                        } else {
                            i = cursor.getString(ipni);
                        }

                        plant_cardResult.add(new Designation(cardId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, i));
                    }
                    return plant_cardResult;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Uses the same id filter as loadPlantsByIds, but sorts by the de column. Rows whose de is
     * NULL come first, and the order of the input list is not kept.
     */
    @Override
    public final Object searchPlants(List<Integer> words, Continuation<? super List<Designation>> continuation) {
        StringBuilder stringBuilder = new StringBuilder("SELECT * from bezeichnung WHERE id IN(");
        int length = words.size();
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(") ORDER BY de ASC");
        final String sql = stringBuilder.toString();
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length + 0);
        int argumentId = 1;
        // Each element gets its own position, so a list of n ids fills positions 1 through n.
        for (Integer item : words) {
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

                    List<Designation> plant_cardResult = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer cardId;
                        if (cursor.isNull(id)) {
                            cardId = null;
                        } else {
                            cardId = cursor.getInt(id);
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

                        String i;
                        if (cursor.isNull(ipni)) {
                            i = null;
                        } else {
                            i = cursor.getString(ipni);
                        }

                        plant_cardResult.add(new Designation(cardId, gen, spec, subspec, var, cross, sup, famId, de_, en_, syn_, i));
                    }
                    return plant_cardResult;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Loads the description for one designation, matched by bezeichnung_id rather than by the
     * row's own id. If several rows share that designation id, only the first is returned; with
     * none, the result is null.
     */
    @Override
    public final Object loadDescription(int statusId, Continuation<? super Description> continuation) {
        final String sql = "SELECT * from species_beschreibung WHERE bezeichnung_id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, statusId);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<Description>() {
            @Override
            public Description call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int bezeichnung = CursorUtil.getColumnIndexOrThrow(cursor, "bezeichnung_id");
                    int heimat = CursorUtil.getColumnIndexOrThrow(cursor, "heimat_id");
                    int habitus_id = CursorUtil.getColumnIndexOrThrow(cursor, "habitus_id");
                    // The height and leaf-length ranges are each read from a _von and a _bis
                    // column. Either end may be null on its own.
                    int height_ab = CursorUtil.getColumnIndexOrThrow(cursor, "wuchshoehe_von");
                    int height_bi = CursorUtil.getColumnIndexOrThrow(cursor, "wuchshoehe_bis");
                    int note_ab = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis_de");
                    int note_an = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis_en");
                    int leafLength_ab = CursorUtil.getColumnIndexOrThrow(cursor, "blattlaenge_von");
                    int leafLength_bis = CursorUtil.getColumnIndexOrThrow(cursor, "blattlaenge_bis");
                    int desc_ab = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis2_de");
                    int desc_abn = CursorUtil.getColumnIndexOrThrow(cursor, "hinweis2_en");

                    Description species_descriptionResult = null;
                    if (cursor.moveToFirst()) {
                        Integer id_;
                        if (cursor.isNull(id)) {
                            id_ = null;
                        } else {
                            id_ = cursor.getInt(id);
                        }

                        Integer cardId;
                        if (cursor.isNull(bezeichnung)) {
                            cardId = null;
                        } else {
                            cardId = cursor.getInt(bezeichnung);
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
                        if (cursor.isNull(height_ab)) {
                            heightFrom_ = null;
                        } else {
                            heightFrom_ = cursor.getInt(height_ab);
                        }

                        Integer heightTo_;
                        if (cursor.isNull(height_bi)) {
                            heightTo_ = null;
                        } else {
                            heightTo_ = cursor.getInt(height_bi);
                        }

                        String note_ab_;
                        if (cursor.isNull(note_ab)) {
                            note_ab_ = null;
                        } else {
                            note_ab_ = cursor.getString(note_ab);
                        }

                        String note_an_;
                        if (cursor.isNull(note_an)) {
                            note_an_ = null;
                        } else {
                            note_an_ = cursor.getString(note_an);
                        }

                        Integer leafLengthFrom_;
                        if (cursor.isNull(leafLength_ab)) {
                            leafLengthFrom_ = null;
                        } else {
                            leafLengthFrom_ = cursor.getInt(leafLength_ab);
                        }

                        Integer leafLengthTo_;
                        if (cursor.isNull(leafLength_bis)) {
                            leafLengthTo_ = null;
                        } else {
                            leafLengthTo_ = cursor.getInt(leafLength_bis);
                        }

                        String desc_ab_;
                        if (cursor.isNull(desc_ab)) {
                            desc_ab_ = null;
                        } else {
                            desc_ab_ = cursor.getString(desc_ab);
                        }

                        String desc_an_;
                        if (cursor.isNull(desc_abn)) {
                            desc_an_ = null;
                        } else {
                            desc_an_ = cursor.getString(desc_abn);
                        }
                        // Description takes its twelve values by position, so the order here must
                        // follow its constructor.
                        species_descriptionResult = new Description(id_, cardId, heimatId, habitus_id_, heightFrom_, heightTo_,
                                note_ab_, note_an_, leafLengthFrom_, leafLengthTo_, desc_ab_, desc_an_);
                    }
                    return species_descriptionResult;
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
     * @param taxonId The id of the designation
     * @return The list of file names
     */
    @Override
    public final List<String> getPictureFiles(int taxonId) {
        // Reads only the file column of the matching pictures. A NULL file becomes a null element
        // in the list rather than being skipped.
        String sql = "SELECT file from bild WHERE bezeichnung_id = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, taxonId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // No matching pictures gives an empty list, never null.
            List<String> file_listResult = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String file;
                if (cursor.isNull(0)) {
                    file = null;
                } else {
                    file = cursor.getString(0);
                }
                file_listResult.add(file);
            }
            return file_listResult;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
