package app.card;

import e1.i_2;
import e1.r_2;

import i1.f_2;

import app.plantdata.Card;

public final class CardInsertAdapter extends i_2 {

    public CardInsertAdapter(r_2 database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        // The twelve columns listed here and the twelve positions bound in e() must stay in the
        // same order. OR IGNORE drops a conflicting row without raising an error.
        return "INSERT OR IGNORE INTO `card` (`id`,`plant_id`,`date_creation`,`level`,`active`,`syn`,`note1`,`note2`,`date_last_query`,`year_last_unit`,`day_last_unit`,`id_last_unit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Binds the card's columns in the order of the INSERT statement.
    public final void e(f_2 statement, Object o) {
         // The cast throws ClassCastException for anything other than a Card.
         Card entity = (Card) o;
         if (entity.recordId == null) {
            statement.K(1);
         } else {
            statement.v(1, entity.recordId);
         }
         // plant_id, level and active are primitives, so they always take the value branch and
         // never the null one.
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
    }

}
