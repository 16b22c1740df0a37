package ch.qualadex.florabox.room;

import androidx.activity.j_2;

import app.card.CardDao;
import app.card.PlantQueries;

import e1.g_2;
import e1.m_2;
import e1.s_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BoxRoomDatabase_Impl extends BoxRoomDatabase {
    public volatile CardDao eventDao;

    @Override
    public i1.c_2 e(final g_2 configuration) {
        final s_2 _openHelper = new s_2(configuration, new s_2.a_2(1) {
            @Override
            public void a(final i1.b_2 _db) {
                final j1.c_2 _frameworkDb = (j1.c_2) _db;
                // In card, plant_id, date_creation, level and active are NOT NULL; syn through
                // id_last_unit accept NULL. Any change here must be mirrored in g and in the
                // identity hash.
                _frameworkDb.r("CREATE TABLE IF NOT EXISTS `card` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `plant_id` INTEGER NOT NULL, `date_creation` TEXT NOT NULL, `level` INTEGER NOT NULL, `active` INTEGER NOT NULL, `syn` TEXT, `note1` TEXT, `note2` TEXT, `date_last_query` TEXT, `year_last_unit` INTEGER, `day_last_unit` INTEGER, `id_last_unit` TEXT)");
                // The unique index allows at most one card per plant_id, so inserting a second
                // card for the same plant violates the constraint.
                _frameworkDb.r("CREATE UNIQUE INDEX IF NOT EXISTS `index_card_plant_id` ON `card` (`plant_id`)");
                _frameworkDb.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single row. The hash must equal the
                // first hash string passed after the delegate below.
                _frameworkDb.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ddc2b457785d55f3391f61151ccf71c')");
            }

            @Override
            public void b(final i1.b_2 _db) {
                ((j1.c_2) _db).r("DROP TABLE IF EXISTS `card`");
            }

            @Override
            public void c(final i1.b_2 _db) {
            }

            @Override
            public void d(final i1.b_2 _db) {
                // a is assigned before n runs and before each element of g receives _db.
                BoxRoomDatabase_Impl.this.a = _db;
                BoxRoomDatabase_Impl.this.n(_db);
                // g may be null; in that case no element is called.
                if (BoxRoomDatabase_Impl.this.g != null) {
                    int _size = BoxRoomDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BoxRoomDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e() {
            }

            @Override
            public void f(final i1.b_2 _db) {
                j_2.e(_db);
            }

            @Override
            public s_2.b_2 g(final i1.b_2 _db) {
                // These columns must match the CREATE TABLE above. The boolean is true exactly for
                // the four NOT NULL columns, and only id carries 1.
                final HashMap<String, g1.a_2.a_3> _columnsCard = new HashMap<String, g1.a_2.a_3>(12);
                _columnsCard.put("id", new g1.a_2.a_3("id", "INTEGER", false, 1, null, 1));
                _columnsCard.put("plant_id", new g1.a_2.a_3("plant_id", "INTEGER", true, 0, null, 1));
                _columnsCard.put("date_creation", new g1.a_2.a_3("date_creation", "TEXT", true, 0, null, 1));
                _columnsCard.put("level", new g1.a_2.a_3("level", "INTEGER", true, 0, null, 1));
                _columnsCard.put("active", new g1.a_2.a_3("active", "INTEGER", true, 0, null, 1));
                _columnsCard.put("syn", new g1.a_2.a_3("syn", "TEXT", false, 0, null, 1));
                _columnsCard.put("note1", new g1.a_2.a_3("note1", "TEXT", false, 0, null, 1));
                _columnsCard.put("note2", new g1.a_2.a_3("note2", "TEXT", false, 0, null, 1));
                _columnsCard.put("date_last_query", new g1.a_2.a_3("date_last_query", "TEXT", false, 0, null, 1));
                _columnsCard.put("year_last_unit", new g1.a_2.a_3("year_last_unit", "INTEGER", false, 0, null, 1));
                _columnsCard.put("day_last_unit", new g1.a_2.a_3("day_last_unit", "INTEGER", false, 0, null, 1));
                _columnsCard.put("id_last_unit", new g1.a_2.a_3("id_last_unit", "TEXT", false, 0, null, 1));
                final HashSet<g1.a_2.b_2> _foreignKeysCard = new HashSet<g1.a_2.b_2>(0);
                final HashSet<g1.a_2.d> _indicesCard = new HashSet<g1.a_2.d>(1);
                // This must match the unique index created above, both its name and its plant_id
                // column.
                _indicesCard.add(new g1.a_2.d("index_card_plant_id", true, Arrays.asList("plant_id"), Arrays.asList("ASC")));
                final g1.a_2 _infoCard = new g1.a_2("card", _columnsCard, _foreignKeysCard, _indicesCard);
                final g1.a_2 _existingCard = g1.a_2.a(_db, "card");
                // If the expected and found tables differ, the result is false and its message
                // contains both descriptions. Equal tables give true with no message.
                if (!_infoCard.equals(_existingCard)) {
                    return new s_2.b_2(false, "card(ch.qualadex.florabox.model.Card).\n"
                            + " Expected:\n" + _infoCard + "\n"
                            + " Found:\n" + _existingCard);
                }
                return new s_2.b_2(true, null);
            }
        }, "4ddc2b457785d55f3391f61151ccf71c", "0515531390189867f8a3b495aa1e1c02");
        final i1.c_2.b_2 _sqliteConfig = new i1.c_2.b_2(configuration.a, configuration.b, _openHelper);
        final i1.c_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public m_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only card is tracked; there are no shadow tables or views.
        return new m_2(this, _shadowTablesMap, _viewTables, "card");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> j() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PlantQueries is registered with an empty converter list.
        _typeConvertersMap.put(PlantQueries.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<Object>> i() {
        return new HashSet<Class<Object>>();
    }

    @Override
    public List<f1.a_2> f(
            final Map<Class<Object>, Object> autoMigrationSpecsMap) {
        // No automatic migrations are supplied.
        return Arrays.asList();
    }

    @Override
    public PlantQueries boxDao() {
        // The field is volatile, so this unlocked read sees either null or a fully built CardDao.
        // The second check under the lock keeps two threads from each creating one.
        if (eventDao != null) {
            return eventDao;
        } else {
            synchronized (this) {
                if (eventDao == null) {
                    eventDao = new CardDao(this);
                }
                return eventDao;
            }
        }
    }
}
