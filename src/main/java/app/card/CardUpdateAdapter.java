package app.card;

import e1.i_2;
import e1.r_2;

import i1.f_2;

import app.plantdata.Card;

public final class CardUpdateAdapter extends i_2 {

    public CardUpdateAdapter(r_2 database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        // Positions 1–12 set every column, id included, and position 13 is the WHERE id. Both come
        // from recordId, so the key itself is never changed by this statement.
        return "UPDATE OR ABORT `card` SET `id` = ?,`plant_id` = ?,`date_creation` = ?,`level` = ?,`active` = ?,`syn` = ?,`note1` = ?,`note2` = ?,`date_last_query` = ?,`year_last_unit` = ?,`day_last_unit` = ?,`id_last_unit` = ? WHERE `id` = ?";
    }

    public final void e(f_2 statement, Object o) {
         // The cast throws ClassCastException for anything other than a Card.
         Card entity = (Card) o;
         // Positions 1–12 follow the SET list in the SQL, in the same order as the insert adapter.
         if (entity.recordId == null) {
            statement.K(1);
         } else {
            statement.v(1, entity.recordId);
         }
         statement.v(2, (long) (entity.plantId));
         if (entity.dateCreation == null) {
            statement.K(3);
         } else {
            statement.s(3, entity.dateCreation);
         }
         statement.v(4, (long) (entity.level));
         statement.v(5, (long) (entity.active));
         if (entity.synonym == null) {
            statement.K(6);
         } else {
            statement.s(6, entity.synonym);
         }
         if (entity.note1 == null) {
            statement.K(7);
         } else {
            statement.s(7, entity.note1);
         }
         if (entity.note2 == null) {
            statement.K(8);
         } else {
            statement.s(8, entity.note2);
         }
         if (entity.dateQuery == null) {
            statement.K(9);
         } else {
            statement.s(9, entity.dateQuery);
         }
         if (entity.yearUnit == null) {
            statement.K(10);
         } else {
            statement.v(10, entity.yearUnit);
         }
         if (entity.dayUnit == null) {
             statement.K(11);
         } else {
             statement.v(11, entity.dayUnit);
         }
         if (entity.idUnit == null) {
             statement.K(12);
         } else {
             statement.s(12, entity.idUnit);
         }
         // The id is bound again for the WHERE clause.
         if (entity.recordId == null) {
            statement.K(13);
         } else {
            statement.v(13, entity.recordId);
         }
    }

}
