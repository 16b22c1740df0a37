/*
 * Each invocation builds a new MutableLiveData for String, starting with no value.
 */
package app.listeners

import androidx.lifecycle.MutableLiveData

object StringLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
