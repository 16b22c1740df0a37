package ch.qualadex.florabox.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.card.PlantQueries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only Plant, at version 1; changing Plant requires raising this number.
 */
@Database(entities = [Plant::class], version = 1, exportSchema = false)
abstract class BoxRoomDatabase : RoomDatabase() {
    abstract val boxDao: PlantQueries
    /**
     * Runs on every open, not only creation.
     */
    private class BoxDatabaseCallback(
        private val scope: CoroutineScope
    ) : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            // Nothing starts until INSTANCE is set.
            INSTANCE?.let {
                scope.launch {
                }
            }
        }
    }

    companion object {
        /**
         * Makes a write to INSTANCE visible to other threads.
         */
        @Volatile
        private var INSTANCE: BoxRoomDatabase? = null
    }
}
