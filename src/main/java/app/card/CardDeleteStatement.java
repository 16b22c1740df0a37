/*
 * Supplies the DELETE by plant_id that CardDao's deleteById binds with one value and runs inside a
 * transaction.
 */
package app.card;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CardDeleteStatement extends SharedSQLiteStatement {

    public CardDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE from card WHERE plant_id = ?";
    }

}
