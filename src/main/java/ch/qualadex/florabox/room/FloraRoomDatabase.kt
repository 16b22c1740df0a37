/*
 * Opens the plant reference data as a process-wide Room singleton, seeded from the packaged
 * flora.db asset. getDatabase builds the instance once and caches it in INSTANCE. Callers then
 * reach the seven entity tables through floraDao. An open callback is attached at build time with
 * the first caller's coroutine scope.
 */
package ch.qualadex.florabox.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.card.FloraDao
import app.plantdata.Area
import app.plantdata.Description
import app.plantdata.Designation
import app.plantdata.Family
import app.plantdata.Habitus
import app.plantdata.Picture
import app.plantdata.SortGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Read-only reference data, shipped as the asset flora.db at version 12; changing an entity
 * requires raising this number.
 */
@Database(
    entities = [Designation::class, Description::class, Picture::class, SortGroup::class,
        Area::class, Family::class, Habitus::class],
    version = 12,
    exportSchema = false
)
abstract class FloraRoomDatabase : RoomDatabase() {
    abstract fun floraDao(): FloraDao
    companion object {
        /**
         * Volatile, so an instance written inside the lock is seen by threads that read it without
         * locking.
         */
        @Volatile
        private var INSTANCE: FloraRoomDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): FloraRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                // createFromAsset copies flora.db only when no flora_database file exists yet;
                // otherwise the existing file is opened. The application context keeps the cached
                // instance free of any Activity, and later calls ignore their context and scope
                // arguments.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    FloraRoomDatabase::class.java,
                    "flora_database"
                )
                    .createFromAsset("flora.db")
                    .addCallback(FloraDatabaseCallback(scope))
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }

    /**
     * Attached in getDatabase. Room calls onOpen each time the database is opened, and the
     * callback holds the scope from the call that built the instance.
     */
    private class FloraDatabaseCallback(
        private val scope: CoroutineScope
    ) : Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            INSTANCE?.let {
                scope.launch {
                }
            }
        }
    }
}
