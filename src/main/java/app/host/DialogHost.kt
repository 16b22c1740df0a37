package app.host

import androidx.lifecycle.LifecycleOwner

/**
 * Erweiterung von [LifecycleOwner], die ein [CardQueries]-Objekt bereitstellt.
 */
interface DialogHost : LifecycleOwner {

    /**
     * Only a getter is required, so implementers may compute it or back it with a field.
     */
    val dialog: CardQueries
}
