package ch.qualadex.florabox.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.card.PlantRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Same Plant entity at version 29; changing Plant requires raising this number.
 */
@Database(
    entities = [Plant::class],
    version = 29,
    exportSchema = false
)
abstract class FloraRoomDatabase : RoomDatabase() {
    abstract val floraDao: PlantRepository
    companion object {
        /**
         * Makes a write to INSTANCE visible to other threads.
         */
        @Volatile
        private var INSTANCE: FloraRoomDatabase? = null
    }

    private class FloraDatabaseCallback(
        private val scope: CoroutineScope
    ) : Callback() {
        /**
         * Runs on every open; nothing starts until INSTANCE is set.
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            INSTANCE?.let {
                scope.launch {
                }
            }
        }
    }
}
