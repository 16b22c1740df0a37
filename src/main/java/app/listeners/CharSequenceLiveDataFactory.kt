/*
 * Each call returns a fresh, empty MutableLiveData for CharSequence values.
 */
package app.listeners

import androidx.lifecycle.MutableLiveData

object CharSequenceLiveDataFactory : () -> MutableLiveData<CharSequence> {
    override fun invoke() = MutableLiveData<CharSequence>()
}
