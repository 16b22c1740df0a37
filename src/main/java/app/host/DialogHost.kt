package app.host

import androidx.lifecycle.p_2

/**
 * Erweiterung von [p_2], die ein [CardQueries]-Objekt bereitstellt.
 */
interface DialogHost : p_2 {

    /**
     * Only a getter is required, so implementers may compute it or back it with a field.
     */
    val dialog: CardQueries
}
