/*
 * Maps a Card to the twelve positional arguments of an INSERT OR IGNORE into card; CardDao's
 * savePlantDetail acquires the statement, calls bind and runs it inside a transaction.
 */
package app.card;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.plantdata.Card;

/**
 * The insertion adapter base class provides the acquire and release calls that CardDao makes
 * around bind.
 */
public final class CardInsertAdapter extends EntityInsertionAdapter {

    public CardInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The twelve columns listed here and the twelve positions bound in bind() must stay in the
        // same order. OR IGNORE drops a conflicting row without raising an error.
        return "INSERT OR IGNORE INTO `card` (`id`,`plant_id`,`date_creation`,`level`,`active`,`syn`,`note1`,`note2`,`date_last_query`,`year_last_unit`,`day_last_unit`,`id_last_unit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the card's columns in the order of the INSERT statement.
    public final void bind(SupportSQLiteStatement statement, Object o) {
         // Any argument that is not a Card makes this cast throw ClassCastException before
         // anything is bound.
         Card entity = (Card) o;
         // Each nullable field binds NULL when absent and its value otherwise, so a null recordId
         // writes NULL into the id column.
         if (entity.recordId == null) {
            statement.bindNull(1);
         } else {
            statement.bindLong(1, entity.recordId);
         }
         // plantId, level and active are bound without a null check and widened to long, the type
         // bindLong takes.
         statement.bindLong(2, (long) (entity.plantId));
         if (entity.dateCreation == null) {
            statement.bindNull(3);
         } else {
            statement.bindString(3, entity.dateCreation);
         }
         statement.bindLong(4, (long) (entity.level));
         statement.bindLong(5, (long) (entity.active));
         if (entity.synonym == null) {
            statement.bindNull(6);
         } else {
            statement.bindString(6, entity.synonym);
         }
         if (entity.note1 == null) {
            statement.bindNull(7);
         } else {
            statement.bindString(7, entity.note1);
         }
         if (entity.note2 == null) {
            statement.bindNull(8);
         } else {
            statement.bindString(8, entity.note2);
         }
         // Positions follow the column list, so dateQuery fills date_last_query and idUnit fills
         // id_last_unit despite the differing names.
         if (entity.dateQuery == null) {
            statement.bindNull(9);
         } else {
            statement.bindString(9, entity.dateQuery);
         }
         if (entity.yearUnit == null) {
            statement.bindNull(10);
         } else {
            statement.bindLong(10, entity.yearUnit);
         }
         if (entity.dayUnit == null) {
             statement.bindNull(11);
         } else {
             statement.bindLong(11, entity.dayUnit);
         }
         if (entity.idUnit == null) {
             statement.bindNull(12);
         } else {
             statement.bindString(12, entity.idUnit);
         }
    }

}
