package app.card;

import e1.r_2;
import e1.y_2;

public final class CardDeleteStatement extends y_2 {

    public CardDeleteStatement(r_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Removes every card row with the given plant_id, not one record.
        return "DELETE from card WHERE plant_id = ?";
    }

}
