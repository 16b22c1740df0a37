/*
 * Provides one process-wide Room database over the Card table. getDatabase creates it lazily and
 * caches it in INSTANCE, and boxDao gives access to its data. The open callback is attached at
 * build time with the caller's coroutine scope.
 */
package ch.qualadex.florabox.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.card.BoxDao
import app.plantdata.Card
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only Card, at version 1; changing Card requires raising this number.
 */
@Database(entities = [Card::class], version = 1, exportSchema = false)
abstract class BoxRoomDatabase : RoomDatabase() {
    abstract fun boxDao(): BoxDao
    /**
     * Attached in getDatabase. Room calls onOpen each time the database is opened, and the
     * callback holds the scope from the call that built the instance.
     */
    private class BoxDatabaseCallback(
        private val scope: CoroutineScope
    ) : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            INSTANCE?.let {
                scope.launch {
                }
            }
        }
    }

    companion object {
        /**
         * Volatile, so an instance written inside the lock is seen by threads that read it without
         * locking.
         */
        @Volatile
        private var INSTANCE: BoxRoomDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): BoxRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                // Built from the application context, so the cached instance holds no Activity.
                // Later calls return the cached instance and ignore their context and scope
                // arguments.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    BoxRoomDatabase::class.java,
                    "box_database"
                )
                    .addCallback(BoxDatabaseCallback(scope))
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
